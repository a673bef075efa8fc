package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's ThrowableProjectile (host code, not rebuilt here): only what the mod calls.
 * Each tick it follows its motion in small steps; the first entity it can hit or block with a
 * collision shape met on the way goes to onHit. Then it moves on, slowed by the air (more in
 * water) and pulled by gravity.
 */
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    /** Starts just below the shooter's eyes. */
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ(), level);
        setOwner(shooter);
    }

    @Override
    protected double getDefaultGravity() { return 0.03; }

    @Override
    public void tick() {
        super.tick();
        Vec3 v = getDeltaMovement();
        HitResult hit = findHit(position(), v);
        if (hit != null) onHit(hit);
        if (isRemoved()) return;
        float drag = isInWater() ? 0.8f : 0.99f;
        setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
        setDeltaMovement(v.x * drag, v.y * drag - getGravity(), v.z * drag);
    }

    @Nullable
    private HitResult findHit(Vec3 from, Vec3 v) {
        double length = v.length();
        if (length < 1.0E-7) return null;
        Vec3 to = from.add(v);
        Iterable<Entity> near = level().getEntities(this, new net.minecraft.world.phys.AABB(from, to).inflate(1.0 + getBbWidth()), this::canHitEntity);
        int steps = (int) Math.ceil(length / 0.2);
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.lerp(to, (double) i / steps);
            for (Entity e : near) {
                if (e.getBoundingBox().inflate(0.3).contains(p)) return new EntityHitResult(e, p);
            }
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            BlockState state = level().getBlockState(pos);
            if (!state.isAir() && !state.getCollisionShape(level(), pos).isEmpty()) return new BlockHitResult(p, faceHit(v), pos, false);
        }
        return null;
    }

    /** The face of the block met: the one facing back along the main axis of the flight. */
    private static Direction faceHit(Vec3 v) {
        double ax = Math.abs(v.x), ay = Math.abs(v.y), az = Math.abs(v.z);
        if (ay >= ax && ay >= az) return v.y > 0 ? Direction.DOWN : Direction.UP;
        if (ax >= az) return v.x > 0 ? Direction.WEST : Direction.EAST;
        return v.z > 0 ? Direction.NORTH : Direction.SOUTH;
    }
}
