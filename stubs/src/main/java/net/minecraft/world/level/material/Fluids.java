package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's Fluids (host code, not rebuilt here): the empty fluid and water. */
public class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid() {});
    public static final FlowingFluid WATER = register("water", new FlowingFluid() {
        // This gives the default water block for any fluid state, whereas the game carries the
        // fluid's level over into the block.
        @Override
        protected BlockState createLegacyBlock(FluidState state) { return Blocks.WATER.defaultBlockState(); }
    });

    private static <T extends Fluid> T register(String name, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(name), fluid);
    }
}
