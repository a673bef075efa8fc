package net.bribevo.tfc_spirits.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.bribevo.tfc_spirits.registry.ModEntities;
import net.bribevo.tfc_spirits.registry.ModParticles;

/** A star fired by the Constellation. On impact it bursts, damaging living things near the impact point.
 *  Flies without gravity and burns out after {@link #MAX_AGE} ticks if it never hits anything. */
public class ConstellationStarProjectile extends ThrowableProjectile {

    /** Splash radius, in blocks. */
    public static final double BLAST_RADIUS = 3.0;
    /** Peak blast damage, full at the impact point and tapering linearly to nothing at the edge. */
    public static final float BLAST_DAMAGE = 7.0F;
    /** Ticks before the star burns out mid-air (~10s), so a shot that strikes nothing doesn't linger forever. */
    private static final int MAX_AGE = 200;
    /** A star twinkle every few ticks as it travels. */
    private static final int TRAIL_INTERVAL = 4;

    /**
     * This constructor is used when the entity is built from its type alone, as on the client or
     * when loading. No owner is set.
     */
    public ConstellationStarProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
    }

    public ConstellationStarProjectile(Level level, LivingEntity shooter) {
        // This form records the shooter as owner, which burst uses to spare it.
        super(ModEntities.CONSTELLATION_STAR.get(), shooter, level);
        this.setNoGravity(true);
    }

    // Flies straight on its initial shot velocity — no gravity droop.
    @Override
    protected double getDefaultGravity() {
        // Together with setNoGravity, this keeps the shot on a straight line.
        return 0.0;
    }

    /**
     * This override is required. The projectile syncs no extra data.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) {
            // Trail particles are client only. The age limit is enforced on the server, and 200
            // ticks is 10 seconds.
            if (this.tickCount % TRAIL_INTERVAL == 0) {
                this.level().addParticle(ModParticles.STAR.get(), this.getX(), this.getY(), this.getZ(), 0.0, 0.0, 0.0);
            }
        } else if (this.tickCount >= MAX_AGE) {
            // Hit nothing — burn out rather than linger.
            this.discard();
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Only the server bursts and discards. The client waits for the removal to sync.
        if (this.level().isClientSide()) return;
        this.burst();
        this.discard();
    }

    /** Blast at the impact point: magic damage to every living thing except the owner inside {@link #BLAST_RADIUS},
     *  falling off linearly to the edge. */
    private void burst() {
        Vec3 c = this.position();
        this.level().playSound(null, c.x, c.y, c.z, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.HOSTILE, 3.0F, 0.8F);
        this.level().playSound(null, c.x, c.y, c.z, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE, 3.0F, 0.6F);
        if (this.level() instanceof ServerLevel server) {
            // A dense burst of fading stars plus a quick flash at the impact point, so the detonation reads.
            server.sendParticles(ModParticles.STAR.get(), c.x, c.y, c.z, 60, 0.1, 0.1, 0.1, 0.45);
            server.sendParticles(ParticleTypes.FLASH, c.x, c.y, c.z, 1, 0.0, 0.0, 0.0, 0.0);
        }
        // The shooter is the owner — the only friendly-fire exclusion.
        Entity owner = this.getOwner();
        // The box is a 6-block cube; the distance check below trims it to a sphere. The projectile
        // itself is excluded from the search.
        for (Entity entity : this.level().getEntities(this, new AABB(c, c).inflate(BLAST_RADIUS))) {
            if (entity == owner || !(entity instanceof LivingEntity)) continue;
            // Distance is measured to the entity's position at its feet. Example: 1.5 blocks away
            // takes 7 × (1 − 0.5) = 3.5 damage.
            double distance = Math.sqrt(entity.distanceToSqr(c));
            if (distance > BLAST_RADIUS) continue;
            float damage = (float) (BLAST_DAMAGE * (1.0 - distance / BLAST_RADIUS));
            // An entity exactly at the edge gets 0 damage and is skipped.
            if (damage <= 0.0f) continue;
            // Magic damage bypasses armor, and this blast is the only damage dealt on impact.
            entity.hurt(this.damageSources().magic(), damage);
        }
    }
}
