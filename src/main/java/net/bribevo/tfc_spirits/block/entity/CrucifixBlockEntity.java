/*
 * Runs a shade-repelling aura around a crucifix block on the server side. While loaded in a server
 * level, the block entity registers its position with CrucifixWard and unregisters it on removal,
 * so the ward's record follows loaded crucifixes. serverTick wakes every 10 game ticks, gathers
 * shades in a box around the block, and pushes those within 8 blocks of the crucifix top outward.
 * When the block state is enchanted, every 20 ticks it also draws a particle beam to each shade
 * within 16 blocks and deals magic damage.
 */
package net.bribevo.tfc_spirits.block.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.bribevo.tfc_spirits.block.CrucifixBlock;
import net.bribevo.tfc_spirits.block.CrucifixWard;
import net.bribevo.tfc_spirits.fey.FeyFoes;
import net.bribevo.tfc_spirits.registry.ModBlockEntities;

/**
 * The repelling aura. The crucifix registers itself with {@link CrucifixWard} while loaded, and
 * every half second pushes Shades within 8 blocks away from it.
 *
 * When enchanted, the aura reaches 16 blocks and also harms: every second it strikes each Shade
 * it finds with a beam of light, dealing magic damage.
 */
public class CrucifixBlockEntity extends BlockEntity {
    private static final double REPEL_RADIUS = 8.0;
    private static final double SMITE_RADIUS = 16.0;
    private static final float SMITE_DAMAGE = 4.0F;   // 2 hearts per second
    private static final double TRAIL_STEP = 0.35;

    public CrucifixBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CRUCIFIX.get(), pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide()) {
            CrucifixWard.register(level, worldPosition);
        }
    }

    @Override
    public void setRemoved() {
        if (level != null && !level.isClientSide()) {
            CrucifixWard.unregister(level, worldPosition);
        }
        super.setRemoved();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CrucifixBlockEntity be) {
        long time = level.getGameTime();
        // Client levels and nine of every ten ticks return here, so all later work runs on the
        // server only.
        if (time % 10 != 0 || !(level instanceof ServerLevel server)) {
            return;
        }
        boolean infused = state.getValue(CrucifixBlock.ENCHANTED);
        double reach = infused ? SMITE_RADIUS : REPEL_RADIUS;
        Vec3 top = Vec3.atCenterOf(pos).add(0.0, 0.4, 0.0);
        // The inflated box is a cube, so it also catches corner shades beyond the radius; the
        // squared-distance checks below trim it to spheres, e.g. an offset of (8, 0, 8) is about
        // 11.3 away and is not repelled.
        List<LivingEntity> shades = server.getEntitiesOfClass(LivingEntity.class,
                new AABB(pos).inflate(reach), FeyFoes::isShade);
        if (shades.isEmpty()) {
            return;
        }
        // Since 20 is a multiple of 10, smiting happens on every other wake: time 20 smites, time
        // 30 only repels.
        boolean smiteNow = infused && time % 20 == 0;
        for (LivingEntity shade : shades) {
            double distanceSqr = shade.distanceToSqr(top);
            // Repel and smite are checked independently, so an enchanted crucifix both pushes and
            // strikes shades within 8 blocks.
            if (distanceSqr <= REPEL_RADIUS * REPEL_RADIUS) {
                repel(shade, top);
            }
            if (smiteNow && distanceSqr <= SMITE_RADIUS * SMITE_RADIUS) {
                smite(server, pos, top, shade);
            }
        }
    }

    private static void repel(LivingEntity shade, Vec3 from) {
        Vec3 away = new Vec3(shade.getX() - from.x, 0.0, shade.getZ() - from.z);
        // A shade directly above or below has no horizontal offset to normalize, so it is pushed
        // along +X instead.
        away = away.lengthSqr() < 1.0E-4 ? new Vec3(1, 0, 0) : away.normalize();
        shade.setDeltaMovement(shade.getDeltaMovement().add(away.scale(0.35)));
        // Flags the new velocity to be sent to clients.
        shade.hurtMarked = true;
        if (shade instanceof Mob mob) {
            // Stops the current path so the mob does not steer straight back.
            mob.getNavigation().stop();
        }
    }

    /** A beam of light from the crucifix to the shade, and the damage that accompanies it. */
    private static void smite(ServerLevel level, BlockPos pos, Vec3 from, LivingEntity shade) {
        Vec3 to = shade.getBoundingBox().getCenter();
        Vec3 line = to.subtract(from);
        double length = line.length();
        // A shade centred on the crucifix top gives no direction, and dividing by its length would
        // blow up the step.
        if (length < 1.0E-3) {
            return;
        }
        // Each step is TRAIL_STEP long; a 7-block line yields 20 trail particles.
        Vec3 step = line.scale(TRAIL_STEP / length);
        Vec3 point = from;
        for (double travelled = 0.0; travelled < length; travelled += TRAIL_STEP) {
            level.sendParticles(ParticleTypes.END_ROD, point.x, point.y, point.z, 1, 0.0, 0.0, 0.0, 0.0);
            point = point.add(step);
        }
        level.sendParticles(ParticleTypes.END_ROD, to.x, to.y, to.z, 8, 0.25, 0.35, 0.25, 0.03);
        shade.hurt(level.damageSources().magic(), SMITE_DAMAGE);
        level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.0F, 1.6F);
    }
}
