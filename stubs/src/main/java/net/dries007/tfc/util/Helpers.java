package net.dries007.tfc.util;

import net.dries007.tfc.common.blocks.ISlowEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Stand-in for TerraFirmaCraft's Helpers (host code, not rebuilt here): only what the mod calls. */
public final class Helpers {
    /** Slows an entity by the strongest {@link ISlowEntities} block its box overlaps (horizontal motion only). */
    public static void slowEntityInsideBlocks(Entity entity) {
        float factor = 1.0f;
        AABB box = entity.getBoundingBox().deflate(1.0E-3);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            BlockState state = entity.level().getBlockState(pos);
            if (state.getBlock() instanceof ISlowEntities slow) {
                factor = Math.min(factor, slow.slowEntityFactor(state));
            }
        }
        if (factor < 1.0f) {
            entity.setDeltaMovement(entity.getDeltaMovement().multiply(factor, 1.0, factor));
        }
    }

    private Helpers() {}
}
