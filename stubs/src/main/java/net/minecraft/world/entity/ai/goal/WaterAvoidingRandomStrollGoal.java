package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

/** Stand-in for Minecraft's WaterAvoidingRandomStrollGoal (host code, not rebuilt here): only what the mod calls. Strolls, never into water. */
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    protected boolean isGoodSpot(BlockPos p) {
        return super.isGoodSpot(p) && mob.level().getBlockState(p).getFluidState().isEmpty()
                && mob.level().getBlockState(p.below()).getFluidState().isEmpty();
    }
}
