/*
 * Any position in build height counts as having a chunk, where the game checks the chunk is
 * loaded.
 */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

/** Stand-in for Minecraft's LevelReader (host code, not rebuilt here): only what the mod calls. */
public interface LevelReader extends BlockGetter {
    boolean isClientSide();

    RegistryAccess registryAccess();

    DimensionType dimensionType();

    boolean canSeeSky(BlockPos pos);

    int getRawBrightness(BlockPos pos, int skyDarken);

    int getMaxLocalRawBrightness(BlockPos pos);

    int getBrightness(LightLayer layer, BlockPos pos);

    int getHeight(Heightmap.Types type, int x, int z);

    boolean noCollision(Entity entity);

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    default boolean hasChunkAt(BlockPos pos) { return !isOutsideBuildHeight(pos.getY()); }
}
