package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Stand-in for Minecraft's FlyingMoveControl (host code, not rebuilt here): only what the mod calls.
 * Flies straight at the wanted position in all three axes: speed modifier times a quarter of
 * the flying speed (movement speed for mobs without one) per tick.
 */
public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
    }

    @Override
    public void tick() {
        if (!hasWanted) return;
        hasWanted = false;
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ();
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (d < 1.0E-4) return;
        double speed = mob.getAttribute(Attributes.FLYING_SPEED) != null ? mob.getAttributeValue(Attributes.FLYING_SPEED) * 0.25
                : mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        double step = Math.min(d, speedModifier * speed) / d;
        if (dx * dx + dz * dz > 1.0E-6) {
            float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;
            mob.setYRot(net.minecraft.util.Mth.approachDegrees(mob.getYRot(), yaw, maxTurn));
            mob.yBodyRot = mob.getYRot();
        }
        mob.setDeltaMovement(dx * step, dy * step, dz * step);
    }
}
