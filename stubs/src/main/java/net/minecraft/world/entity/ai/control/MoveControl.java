package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's MoveControl (host code, not rebuilt here): only what the mod calls.
 * Walks straight at the wanted position: each tick it sets the horizontal motion to the
 * direction times speed modifier times movement speed, and jumps when blocked on the ground.
 */
public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected boolean hasWanted;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void setWantedPosition(double x, double y, double z, double speedModifier) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        this.speedModifier = speedModifier;
        hasWanted = true;
    }

    public void tick() {
        if (!hasWanted) return;
        hasWanted = false;
        double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ(), d = Math.sqrt(dx * dx + dz * dz);
        if (d < 1.0E-4) return;
        double step = Math.min(d, speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)) / d;
        faceTowards(dx, dz);
        Vec3 v = mob.getDeltaMovement();
        boolean jump = mob.horizontalCollision && mob.onGround() || mob.onGround() && wantedY - mob.getY() > 0.6 && d < 1.5;
        mob.setDeltaMovement(dx * step, jump ? 0.42 : v.y, dz * step);
    }

    protected void faceTowards(double dx, double dz) {
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;
        mob.setYRot(yaw);
        mob.yBodyRot = yaw;
    }
}
