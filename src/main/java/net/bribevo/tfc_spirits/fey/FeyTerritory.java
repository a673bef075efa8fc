/*
 * Decides whether a block position lies inside a fairy_ring structure, using the server level's
 * structure registry and structure manager. isFeyGround resolves a ServerLevel from the accessor,
 * looks up the structure, then runs a cheap chunk-reference check before the full bounds test. Any
 * missing piece yields false.
 */
package net.bribevo.tfc_spirits.fey;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Where, exactly, the feywild begins. */
public final class FeyTerritory {

    /** The structure whose bounds count as fey ground. */
    public static final ResourceKey<Structure> FAIRY_RING =
            ResourceKey.create(Registries.STRUCTURE, ResourceLocation.fromNamespaceAndPath("tfc_spirits", "fairy_ring"));

    /**
     * Whether the position lies within a fairy ring structure. This consults only chunks already
     * resident in memory, so it never fires world-generation from plain gameplay.
     */
    public static boolean isFeyGround(LevelAccessor levelAccess, BlockPos pos) {
        // Accessors with no server level behind them cannot answer and count as not fey.
        ServerLevel level = serverLevel(levelAccess);
        if (level == null) return false;

        Structure fairyRing = fairyRing(level);
        // The registry lookup gives null when no fairy_ring structure is registered.
        if (fairyRing == null) return false;

        // >> 4 turns block coordinates into chunk coordinates (x = -17 gives -2). getChunkNow
        // returns null for an unloaded chunk instead of loading it.
        LevelChunk chunk = level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        if (chunk == null) return false;
        // A chunk with no fairy ring reference cannot lie in one, so the costlier getStructureAt
        // lookup is skipped.
        if (chunk.getReferencesForStructure(fairyRing).isEmpty()) return false;

        return level.structureManager().getStructureAt(pos, fairyRing).isValid();
    }

    private static Structure fairyRing(ServerLevel level) {
        Registry<Structure> structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        return structures.get(FAIRY_RING);
    }

    private static ServerLevel serverLevel(LevelAccessor levelAccess) {
        if (levelAccess instanceof ServerLevel level) return level;
        // Other server-side accessors hand back their owning level.
        if (levelAccess instanceof ServerLevelAccessor accessor) return accessor.getLevel();
        return null;
    }

    private FeyTerritory() {}
}
