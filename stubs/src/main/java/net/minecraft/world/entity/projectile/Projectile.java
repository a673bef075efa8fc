package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's Projectile (host code, not rebuilt here): only what the mod calls. */
public abstract class Projectile extends net.minecraft.world.entity.Entity {
    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) {
        cachedOwner = owner;
        ownerUUID = owner == null ? null : owner.getUUID();
    }

    /** The shooter, looked up among the level's entities after a reload. */
    @Nullable
    public Entity getOwner() {
        if (cachedOwner == null && ownerUUID != null) {
            // Finds the owner only among entities within 256 blocks of this box, whereas Minecraft
            // looks its UUID up in the whole server level.
            for (Entity e : level().getEntitiesOfClass(Entity.class, getBoundingBox().inflate(256.0), e -> ownerUUID.equals(e.getUUID()))) cachedOwner = e;
        }
        return cachedOwner;
    }

    /** Sends it along the direction at the velocity, spread by the inaccuracy, facing its flight. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0172 * inaccuracy;
        Vec3 dir = new Vec3(x, y, z).normalize().add(spread * (random.nextDouble() - random.nextDouble()),
                spread * (random.nextDouble() - random.nextDouble()), spread * (random.nextDouble() - random.nextDouble())).scale(velocity);
        setDeltaMovement(dir);
        setYRot((float) Math.toDegrees(Math.atan2(dir.x, dir.z)));
        setXRot((float) Math.toDegrees(Math.atan2(dir.y, Math.sqrt(dir.x * dir.x + dir.z * dir.z))));
        yRotO = getYRot();
        xRotO = getXRot();
    }

    /** Pickable, alive, not spectating and not the shooter. */
    protected boolean canHitEntity(Entity target) {
        return target.isPickable() && target.isAlive() && !target.isSpectator() && target != getOwner();
    }

    protected void onHit(HitResult result) {
        if (result.getType() == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) result);
        else if (result.getType() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) result);
    }

    protected void onHitEntity(EntityHitResult result) { }

    /**
     * Empty here, while Minecraft's calls the hit block state's onProjectileHit.
     */
    protected void onHitBlock(BlockHitResult result) { }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        ownerUUID = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        cachedOwner = null;
    }
}
