package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ClasspathResources;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Stand-in for Minecraft's NaturalSpawner (host code, not rebuilt here), with the spawn list that NeoForge's
 * add_spawns biome modifiers give the overworld's biomes (a level here has no biomes: it is all overworld).
 * Each tick, unless the doMobSpawning rule is off, near each player one pack of a weighted pick from the list, under
 * its category's cap.
 */
public final class NaturalSpawner {
    private static final Pattern BIOME_MODIFIER = Pattern.compile("data/[a-z0-9_.-]+/neoforge/biome_modifier/[a-z0-9_./-]+\\.json");
    /** Spots are tried within this many blocks of a player, each way... */
    private static final int RANGE = 128;
    /** ...but none closer to any player than this. */
    private static final double MIN_DISTANCE = 24.0;
    /** Each spawner as many times as its weight, so a pick at random is a weighted pick. */
    private static List<SpawnerData> spawners;

    private record SpawnerData(EntityType<?> type, int minCount, int maxCount) {}

    public static void tick(ServerLevel level) {
        if (spawners().isEmpty() || !level.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)) return;
        RandomSource random = level.getRandom();
        for (ServerPlayer player : level.players()) {
            SpawnerData spawner = spawners.get(random.nextInt(spawners.size()));
            MobCategory category = spawner.type().getCategory();
            if (level.getAllEntities().stream().filter(e -> e.getType().getCategory() == category).count() >= category.getMaxInstancesPerChunk()) continue;
            for (int i = spawner.minCount() + random.nextInt(spawner.maxCount() - spawner.minCount() + 1); i > 0; i--) {
                BlockPos pos = floor(level, player.blockPosition().getX() + random.nextInt(2 * RANGE + 1) - RANGE, player.blockPosition().getZ() + random.nextInt(2 * RANGE + 1) - RANGE, random);
                if (pos != null && level.getNearestPlayer(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, MIN_DISTANCE, e -> true) == null)
                    spawner.type().spawn(level, pos, MobSpawnType.NATURAL);
            }
        }
    }

    /** One of the column's floors picked at random (a cell clear of motion-blocking blocks over one that is not), or null if it has none. */
    private static BlockPos floor(ServerLevel level, int x, int z, RandomSource random) {
        List<BlockPos> floors = new ArrayList<>();
        for (int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z); y > level.getMinBuildHeight(); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (!level.getBlockState(pos).blocksMotion() && level.getBlockState(pos.below()).blocksMotion()) floors.add(pos);
        }
        return floors.isEmpty() ? null : floors.get(random.nextInt(floors.size()));
    }

    /** The spawners of every add_spawns biome modifier in data/&lt;ns&gt;/neoforge/biome_modifier/ for #minecraft:is_overworld. */
    private static List<SpawnerData> spawners() {
        if (spawners != null) return spawners;
        spawners = new ArrayList<>();
        ClasspathResources.forEach("data", (path, in) -> {
            if (!BIOME_MODIFIER.matcher(path).matches()) return;
            JsonObject json = ClasspathResources.parse(in).getAsJsonObject();
            if (!json.get("type").getAsString().equals("neoforge:add_spawns") || !json.get("biomes").getAsString().equals("#minecraft:is_overworld")) return;
            JsonElement list = json.get("spawners");
            for (JsonElement e : list.isJsonArray() ? list.getAsJsonArray().asList() : List.of(list)) {
                JsonObject s = e.getAsJsonObject();
                SpawnerData spawner = new SpawnerData(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(s.get("type").getAsString())),
                        s.get("minCount").getAsInt(), s.get("maxCount").getAsInt());
                for (int i = s.get("weight").getAsInt(); i > 0; i--) spawners.add(spawner);
            }
        });
        return spawners;
    }

    private NaturalSpawner() {}
}
