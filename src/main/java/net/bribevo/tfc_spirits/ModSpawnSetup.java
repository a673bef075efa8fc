package net.bribevo.tfc_spirits;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.bribevo.tfc_spirits.entity.Sunlight;
import net.bribevo.tfc_spirits.fey.FeyTerritory;
import net.bribevo.tfc_spirits.registry.ModEntities;

/**
 * Registers spawn-placement rules for the mod's mobs.
 *
 * Constellations appear on full-moon nights, high up under an open sky.
 *
 * Wisps appear on full-moon nights under an open sky near water.
 *
 * Shades appear at night on solid ground.
 *
 * Trolls are to be found below ground level.
 *
 * Fey only spawn on Fey ground (checked with {@link FeyTerritory}).
 */
@EventBusSubscriber(modid = "tfc_spirits", bus = EventBusSubscriber.Bus.MOD)
public class ModSpawnSetup {

    /** Block radius (horizontally; two below and one above) scanned for nearby water a Wisp needs. */
    private static final int WISP_WATER_RADIUS = 4;

    /**
     * Constellations give no spawns at a height less than this.
     */
    private static final int CONSTELLATION_MIN_HEIGHT = 140;

    // Fey creatures spawn at any time, outside and out of fluids, on Fey ground.
    private static boolean fairySpawnRule(
            EntityType<? extends Mob> type,
            ServerLevelAccessor level, MobSpawnType spawnType,
            BlockPos pos, RandomSource random) {

        // Spawn eggs and commands skip every condition below.
        if (spawnType == MobSpawnType.SPAWN_EGG
         || spawnType == MobSpawnType.COMMAND) {
            return true;
        }

        // Day, night, full moon or not (anytime) the fair folk can only spawn outside.
        if (!level.canSeeSky(pos)) return false;

        // Only the spawn cell itself must be free of fluid; nearby fluid does not matter.
        FluidState fluid = level.getFluidState(pos);
        if (!fluid.isEmpty()) return false;

        // The cheaper sky and fluid checks run first, so the territory lookup only happens for
        // open, dry cells.
        return FeyTerritory.isFeyGround(level, pos);
    }

    /**
     * The Wisp appears only at night, on a full moon, under an open sky, and with fluid
     * close by. No dry-land Wisps.
     */
    private static boolean wispSpawnRule(EntityType<? extends Mob> type, ServerLevelAccessor level,
                                         MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        if (spawnType == MobSpawnType.SPAWN_EGG
         || spawnType == MobSpawnType.COMMAND) {
            return true;
        }
        // Short-circuits in order: daylight, then moon phase, then sky. Any one of them refuses
        // the spawn.
        if (Sunlight.isDaylight(level.getLevel())
          || !isFullMoon(level)
          || !level.canSeeSky(pos)) {
            return false;
        }
        return hasWaterNearby(level, pos, WISP_WATER_RADIUS);
    }
    
    private static boolean isFullMoon(ServerLevelAccessor level) {
        // Moon phase 0 is the full moon.
        return level.getLevel().getMoonPhase() == 0;
    }

    /** Whether any fluid lies within {@code radius} blocks horizontally of {@code pos} (a couple below, one above). */
    private static boolean hasWaterNearby(ServerLevelAccessor level, BlockPos pos, int radius) {
        // Scans a closed box. With radius 4 that is 9 × 4 × 9 = 324 cells, from two below to one
        // above pos. Any fluid counts, not only water.
        for (BlockPos scan : BlockPos.betweenClosed(
                pos.offset(-radius, -2, -radius), pos.offset(radius, 1, radius))) {
            if (!level.getFluidState(scan).isEmpty()) return true;
        }
        return false;
    }
    
    // Constellations appear on full-moon nights from a clear sky, only at or above the minimum height.
    private static boolean constellationSpawnRule(
        EntityType<? extends Mob> type,
        ServerLevelAccessor level,
        MobSpawnType spawnType,
        BlockPos pos,
        RandomSource random
    ) {
        // Eggs and commands bypass the night, moon and height limits.
        if (spawnType == MobSpawnType.SPAWN_EGG || spawnType == MobSpawnType.COMMAND) return true;
        // The height limit is inclusive: Y 140 may spawn, Y 139 may not.
        if (Sunlight.isDaylight(level.getLevel()) || !isFullMoon(level) || pos.getY() < CONSTELLATION_MIN_HEIGHT) return false;

        // No blockers to sky visibility.
        return level.canSeeSky(pos);
    }

    /**
     * Runs on the mod bus. Each REPLACE registration overrides any placement registered earlier
     * for that entity type.
     */
    @SubscribeEvent
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {

        // Constellations: full-moon nights, high up under an open sky.
        event.register(
            ModEntities.CONSTELLATION.get(),
            SpawnPlacementTypes.NO_RESTRICTIONS,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ModSpawnSetup::constellationSpawnRule,
            RegisterSpawnPlacementsEvent.Operation.REPLACE
        );

        // Wisps appear on the surface on a full moon night near water.
        event.register(
            ModEntities.WISP.get(),
            SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            ModSpawnSetup::wispSpawnRule,
            RegisterSpawnPlacementsEvent.Operation.REPLACE
        );
        
        // The fairies appear at any time, if under open sky on Fey ground.
        // Avoid fluids.
        event.register(
            ModEntities.FAIRY.get(),
            SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            ModSpawnSetup::fairySpawnRule,
            RegisterSpawnPlacementsEvent.Operation.REPLACE
        );

        // Dryads use the same rule as fairies.
        event.register(
            ModEntities.DRYAD.get(),
            SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            ModSpawnSetup::fairySpawnRule,
            RegisterSpawnPlacementsEvent.Operation.REPLACE
        );

        // Hungry Shades: surface night spawns.
        event.register(
            ModEntities.HUNGRY_SHADE.get(),
            SpawnPlacementTypes.ON_GROUND,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ModSpawnSetup::simpleOverworldSpawnRule,
            RegisterSpawnPlacementsEvent.Operation.REPLACE
        );

        // Tall Shades: surface night spawns.
        event.register(
            ModEntities.TALL_SHADE.get(),
            SpawnPlacementTypes.ON_GROUND,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ModSpawnSetup::simpleOverworldSpawnRule,
            RegisterSpawnPlacementsEvent.Operation.REPLACE
        );

        // Creeping Shades: surface night spawns.
        event.register(
            ModEntities.CREEPING_SHADE.get(),
            SpawnPlacementTypes.ON_GROUND,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            ModSpawnSetup::simpleOverworldSpawnRule,
            RegisterSpawnPlacementsEvent.Operation.REPLACE
        );

        // Plague Shade: surface night only, no day.
        event.register(
            ModEntities.PLAGUE_SHADE.get(),
            SpawnPlacementTypes.ON_GROUND,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            ModSpawnSetup::simpleOverworldSpawnRule,
            RegisterSpawnPlacementsEvent.Operation.REPLACE
        );

        // Underground cave monsters.
        event.register(
            ModEntities.HUNCHBACK_TROLL.get(),
            SpawnPlacementTypes.ON_GROUND,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            ModSpawnSetup::trollCaveSpawnRule,
            RegisterSpawnPlacementsEvent.Operation.REPLACE
        );

        // The mage troll shares the hunchback troll's placement and rule.
        event.register(
            ModEntities.MAGE_TROLL.get(),
            SpawnPlacementTypes.ON_GROUND,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            ModSpawnSetup::trollCaveSpawnRule,
            RegisterSpawnPlacementsEvent.Operation.REPLACE
        );
    }

    /** Surface night-only spawn rule for the standard shade tier. */
    public static boolean simpleOverworldSpawnRule(
        EntityType<? extends Monster> type,
        ServerLevelAccessor level,
        MobSpawnType spawnType,
        BlockPos pos,
        RandomSource random
    ) {
        // No hostile spawns on peaceful.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;
        // No Shades during the day.
        if (Sunlight.isDaylight(level.getLevel())) return false;
        // No Shades on full-moon nights in the overworld.
        if (level.getLevel().dimension() == Level.OVERWORLD && isFullMoon(level)) return false;
        // Darkness is tested after the cheaper difficulty, time and moon checks. It takes the
        // random source, so its outcome can vary between attempts.
        if (!Monster.isDarkEnoughToSpawn(level, pos, random)) return false;
        // Fey territory is fey's alone to walk.
        if (FeyTerritory.isFeyGround(level, pos)) return false;

        // Spawn on solid ground
        BlockState blockBelow = level.getBlockState(pos.below());
        // Needs a solid-rendering block underfoot and no fluid in the spawn cell itself.
        return blockBelow.isSolidRender(level, pos.below()) && level.getFluidState(pos).isEmpty();
    }

    /** Underground-only troll spawn rule (shared by the troll tiers). */
    public static boolean trollCaveSpawnRule(
        EntityType<? extends Monster> type,
        ServerLevelAccessor level,
        MobSpawnType spawnType,
        BlockPos pos,
        RandomSource random
    ) {
        // Trolls ignore day and night; only peaceful keeps them away.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;

        // At or below Y 50, out of sight of the sky.
        if (pos.getY() > 50) return false;
        // Uses the server level for the sky test; any sky access refuses the spawn even below Y
        // 50.
        if (level.getLevel().canSeeSky(pos)) return false;

        // Needs the usual monster darkness.
        if (!Monster.isDarkEnoughToSpawn(level, pos, random)) return false;

        BlockState blockBelow = level.getBlockState(pos.below());
        // Same footing rule as the shades: solid block below, dry spawn cell.
        return blockBelow.isSolidRender(level, pos.below()) && level.getFluidState(pos).isEmpty();
    }

}
