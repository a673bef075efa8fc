/*
 * Keeps a static map from dimension to crucifix positions and cancels shade spawns within a fixed
 * radius of any crucifix in the same dimension. register and unregister fill and drain the map,
 * the spawn position check reads it through isWarded, and the map is emptied when the server stops
 * so positions don't carry over into another world.
 */
package net.bribevo.tfc_spirits.block;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.bribevo.tfc_spirits.fey.FeyFoes;

/** Crucifix ward: per-dimension registry of crucifixes plus the shade spawn exclusion. */
@EventBusSubscriber(modid = "tfc_spirits")
public final class CrucifixWard {

    /** Ward radius in blocks, centered on the crucifix. */
    public static final double SPAWN_RADIUS = 24.0;
    /**
     * Squared so isWarded can compare against distSqr without a square root: 24 × 24 = 576.
     */
    private static final double SPAWN_RADIUS_SQ = SPAWN_RADIUS * SPAWN_RADIUS;

    private static final Map<ResourceKey<Level>, Set<BlockPos>> CRUCIFIXES = new HashMap<>();

    public static void register(Level level, BlockPos pos) {
        // Stores an immutable copy, so a mutable position passed in can't later change a key
        // inside the set.
        CRUCIFIXES.computeIfAbsent(level.dimension(), k -> new HashSet<>()).add(pos.immutable());
    }

    public static void unregister(Level level, BlockPos pos) {
        Set<BlockPos> set = CRUCIFIXES.get(level.dimension());
        if (set != null) set.remove(pos);
    }

    public static boolean isWarded(LevelAccessor level, BlockPos pos) {
        // Only server-side accessors resolve to a dimension here; anything else is never warded.
        if (!(level instanceof ServerLevelAccessor sla)) return false;
        Set<BlockPos> set = CRUCIFIXES.get(sla.getLevel().dimension());
        if (set == null || set.isEmpty()) return false;
        for (BlockPos crucifix : set) {
            // The test is a sphere on block coordinates: 24 blocks straight up gives 576 and is
            // warded, while an offset of (17, 17, 0) gives 578 and is not.
            if (crucifix.distSqr(pos) <= SPAWN_RADIUS_SQ) return true;
        }
        return false;
    }

    /** Keeps shades from spawning inside a warded area. */
    @SubscribeEvent
    public static void onPositionCheck(MobSpawnEvent.PositionCheck event) {
        if (FeyFoes.isShade(event.getEntity())
                && isWarded(event.getLevel(), BlockPos.containing(event.getX(), event.getY(), event.getZ()))) {
            // Only shades are refused; every other mob keeps the default result.
            event.setResult(MobSpawnEvent.PositionCheck.Result.FAIL);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        CRUCIFIXES.clear();
    }

    private CrucifixWard() {}
}
