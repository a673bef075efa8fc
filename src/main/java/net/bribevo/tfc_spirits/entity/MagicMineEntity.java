/*
 * A stationary entity without physics that shows a spinning particle ring on clients. On the
 * server, once it has ticked MAX_LIFETIME times, it explodes with radius 2 and discards itself.
 * Nothing is synced or written to save data, so each side counts lifeTime on its own.
 */
package net.bribevo.tfc_spirits.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.bribevo.tfc_spirits.registry.ModEntities;

public class MagicMineEntity extends Entity {

    /**
     * Advanced every tick on both sides. The client uses it only to rotate the ring.
     */
    private int lifeTime = 0;

    private static final int MAX_LIFETIME = 70; // 3.5 seconds
    private LivingEntity owner;

    private static final float EXPLOSION_RADIUS = 2.0F;

    public MagicMineEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        // Turns off collision movement so the mine stays exactly where it was placed.
        this.noPhysics = true;
    }

    /**
     * Places a mine of the registered MAGIC_MINE type at the given point. The owner is kept only
     * in memory.
     */
    public MagicMineEntity(Level level, double x, double y, double z, LivingEntity owner) {
        this(ModEntities.MAGIC_MINE.get(), level);
        this.setPos(x, y, z);
        this.owner = owner;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(CompoundTag nbt) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag nbt) {}

    @Override
    public void tick() {
        super.tick();

        lifeTime++;

        if (this.level().isClientSide()) {
            // Client side particles
            double radius = 1.25;
            int particleCount = 6;

            for (int i = 0; i < particleCount; i++) {
                // Six particles spaced 60° apart. The 0.15 radian per tick offset spins the ring
                // about 10.5 radians, roughly 1.7 turns, over 70 ticks.
                double angle = (Math.PI * 2 / particleCount) * i + lifeTime * 0.15; // Spin animation
                double px = this.getX() + Math.cos(angle) * radius;
                double pz = this.getZ() + Math.sin(angle) * radius;
                double py = this.getY() + 0.1;

                // Render as a ring on the block floor
                this.level().addParticle(ParticleTypes.PORTAL, px, py, pz, 0.0, 0.04, 0.0);

                if (this.random.nextFloat() < 0.25F) {
                    this.level().addParticle(ParticleTypes.ENCHANT, px, py, pz, 0.0, 0.08, 0.0);
                }
            }
        }

        // Server only. The explosion and the removal happen together on tick 70, and discard()
        // ensures it fires once.
        if (!this.level().isClientSide() && lifeTime >= MAX_LIFETIME) {
            explode();
            discard();
        }
    }

    private void explode() {
        if (this.level().isClientSide()) return;
        // The mine is passed as the explosion's source entity. MOB interaction makes block damage
        // follow the mob-griefing rule.
        this.level().explode(this, this.getX(), this.getY(), this.getZ(), EXPLOSION_RADIUS, Level.ExplosionInteraction.MOB);
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(
                    ParticleTypes.PORTAL,
                    this.getX(),
                    this.getY() + 0.2,
                    this.getZ(),
                    35,
                    0.5, 0.5, 0.5,
                    0.1
            );

            serverLevel.sendParticles(
                    ParticleTypes.ENCHANT,
                    this.getX(),
                    this.getY() + 0.2,
                    this.getZ(),
                    20,
                    0.5, 0.5, 0.5,
                    0.1
            );
        }
    }
}
