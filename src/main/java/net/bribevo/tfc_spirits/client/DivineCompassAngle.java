package net.bribevo.tfc_spirits.client;

import net.minecraft.Util;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.jetbrains.annotations.Nullable;

/** The needle math for the Divine Compass, whose target is stored in the stack's custom data
 *  ({@code TargetPos} and {@code TargetDim}). */
public final class DivineCompassAngle {

    private DivineCompassAngle() {}

    /** One full spin takes four seconds. */
    private static final long SPIN_MILLIS = 4000L;

    /** The needle angle for the stack held by an entity: the bearing of its target, or a slow
     *  spin when there is no bearing to give — no target, no holder, or the target is in another
     *  dimension. */
    public static float angle(ItemStack stack, @Nullable ClientLevel level,
                              @Nullable LivingEntity entity, int seed) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (entity == null || !tag.contains("TargetPos")) {
            return spin();
        }
        // A target in another dimension gives no bearing.
        if (!tag.getString("TargetDim").equals(entity.level().dimension().location().toString())) {
            return spin();
        }

        BlockPos target = BlockPos.of(tag.getLong("TargetPos"));
        double dx = target.getX() + 0.5 - entity.getX();
        double dz = target.getZ() + 0.5 - entity.getZ();
        // Yaw towards the target, minus the holder's yaw, scaled to a unit circle.
        double bearing = Math.toDegrees(Math.atan2(-dx, dz));
        // Example: a target due south (dx 0, dz > 0) gives bearing 0. A holder facing south (yaw
        // 0) gets angle 0, returned as 0.5 after the offset.
        double angle = (bearing - entity.getYRot()) / 360.0;
        // positiveModulo keeps the result in [0, 1) for any yaw, including negative yaws or yaws
        // beyond 360.
        return (float) Mth.positiveModulo(angle - 0.5, 1.0);
    }

    private static float spin() {
        // Example: 1000 ms into a cycle returns 0.25.
        return (Util.getMillis() % SPIN_MILLIS) / (float) SPIN_MILLIS;
    }
}
