/*
 * Blocks, block entities and entities live only in the maps and list here, with no chunks, light
 * engine, heightmaps or network behind them, so any position inside the build height and world
 * border acts as loaded.
 */
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

/**
 * Stand-in for Minecraft's Level (host code, not rebuilt here): a sparse map of block states (air elsewhere) with
 * their block entities, the entities, time, plain sky/block light, and the sounds, particles and level events it
 * was asked to play, recorded in lists.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    private static final RegistryAccess REGISTRY_ACCESS = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    public final boolean isClientSide;
    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    private final WorldBorder worldBorder = new WorldBorder();
    private final GameRules gameRules = new GameRules();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Set<BlockPos> lightSources = new HashSet<>();
    private final Map<Long, Integer> columnTops = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime, dayTime;
    protected Difficulty difficulty = Difficulty.NORMAL;
    private DamageSources damageSources;
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<SentParticle> particles = new ArrayList<>();
    public final List<FiredEvent> events = new ArrayList<>();

    public record PlayedSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public record SentParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz, double speed, int count) {}

    public record FiredEvent(Entity except, int type, BlockPos pos, int data) {}

    public enum ExplosionInteraction { NONE, MOB, TNT }

    /** The level's random is seeded from {@code seed}, so the same scene plays out the same way each run. */
    protected Level(ResourceKey<Level> dimension, boolean isClientSide, long seed) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.random = RandomSource.create(seed);
    }

    public ResourceKey<Level> dimension() { return dimension; }

    @Override
    public DimensionType dimensionType() { return DimensionType.OVERWORLD; }

    @Override
    public boolean isClientSide() { return isClientSide; }

    @Override
    public RandomSource getRandom() { return random; }

    @Override
    public MinecraftServer getServer() { return null; }

    @Override
    public RegistryAccess registryAccess() { return REGISTRY_ACCESS; }

    public RecipeManager getRecipeManager() { return getServer().getRecipeManager(); }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources();
        return damageSources;
    }

    public WorldBorder getWorldBorder() { return worldBorder; }

    public GameRules getGameRules() { return gameRules; }

    public boolean mayInteract(Player player, BlockPos pos) { return worldBorder.isWithinBounds(pos); }

    public boolean isInWorldBounds(BlockPos pos) { return !isOutsideBuildHeight(pos.getY()) && worldBorder.isWithinBounds(pos); }

    public boolean isLoaded(BlockPos pos) { return isInWorldBounds(pos); }

    // ---- time ----

    @Override
    public long getGameTime() { return gameTime; }

    @Override
    public long getDayTime() { return dayTime; }

    public void setDayTime(long time) { dayTime = time; }

    /** Sky darkening 0 (noon) to 11 (night), following the sun's height over the day. */
    public int getSkyDarken() {
        // Unlike the game, rain and thunder never deepen the darkness; at day time 6000 the cosine
        // is 1, giving 0, and at 18000 it is -1, clamped to 0 light, giving 11.
        double sun = Math.cos(((dayTime % 24000L) / 24000.0 - 0.25) * 2 * Math.PI);
        return (int) Math.round((1 - Math.max(0, Math.min(1, sun * 2 + 0.5))) * 11);
    }

    @Override
    public Difficulty getDifficulty() { return difficulty; }

    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // The game works this out from difficulty, day time and how long the chunk has been
        // inhabited; here neither the position nor the level's difficulty is passed in.
        return new DifficultyInstance();
    }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }

    public LevelChunk getChunkAt(BlockPos pos) { return new LevelChunk(this, new ChunkPos(pos)); }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    /** Stores the state; runs onRemove/onPlace, makes or drops the block entity, then neighbour and shape updates. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (!isInWorldBounds(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        if (state.getLightEmission() > 0) lightSources.add(pos); else lightSources.remove(pos);
        columnTops.merge(ChunkPos.asLong(pos.getX(), pos.getZ()), pos.getY(), Math::max);
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (!isClientSide) old.onRemove(this, pos, state, moved);
        if (old.getBlock() != state.getBlock()) removeBlockEntity(pos);
        if (!isClientSide) state.onPlace(this, pos, old, moved);
        if (state.hasBlockEntity() && getBlockState(pos) == state) {
            BlockEntity be = getBlockEntity(pos);
            if (be == null) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            } else be.setBlockState(state);
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, old.getBlock());
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int next = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
            for (Direction dir : Direction.values()) {
                BlockPos at = pos.relative(dir);
                BlockState there = getBlockState(at);
                BlockState updated = there.updateShape(dir.getOpposite(), getBlockState(pos), this, at, pos);
                if (updated != there) {
                    if (updated.isAir()) destroyBlock(at, (next & Block.UPDATE_SUPPRESS_DROPS) == 0, null, recursionLeft - 1);
                    else setBlock(at, updated, next, recursionLeft - 1);
                }
            }
        }
        return true;
    }

    public void updateNeighborsAt(BlockPos pos, Block from) {
        if (isClientSide) return;
        for (Direction dir : Direction.values()) {
            BlockPos at = pos.relative(dir);
            getBlockState(at).neighborChanged(this, at, from, pos, false);
        }
    }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
        be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /** A block update sent to clients; there is no network here, so nothing is sent. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        FluidState fluid = getFluidState(pos);
        levelEvent(null, LevelEvent.PARTICLES_DESTROY_BLOCK, pos, Block.getId(state));
        if (drop) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, net.minecraft.world.item.ItemStack.EMPTY);
        return setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
    }

    /** Runs the ticker of every block entity whose block asks for one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(be.getBlockPos());
            BlockEntityTicker ticker = state.getTicker(this, be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
    }

    public Collection<BlockEntity> blockEntities() { return Collections.unmodifiableCollection(blockEntities.values()); }

    // ---- light and height ----

    /** Nothing above the position stops light (any block with a light block above zero). */
    @Override
    public boolean canSeeSky(BlockPos pos) {
        Integer top = columnTops.get(ChunkPos.asLong(pos.getX(), pos.getZ()));
        if (top == null) return true;
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        for (int y = pos.getY() + 1; y <= top; y++) {
            at.set(pos.getX(), y, pos.getZ());
            BlockState state = blocks.get(at);
            if (state != null && state.getLightBlock(this, at) > 0) return false;
        }
        return true;
    }

    /** Block light: each light source's emission less its block distance to the position. */
    public int getBlockLight(BlockPos pos) {
        int light = 0;
        for (BlockPos src : lightSources) {
            int d = Math.abs(src.getX() - pos.getX()) + Math.abs(src.getY() - pos.getY()) + Math.abs(src.getZ() - pos.getZ());
            light = Math.max(light, getBlockState(src).getLightEmission() - d);
        }
        return light;
    }

    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Sky light is all or nothing here: 15 under open sky and 0 beneath any light-blocking
        // block, with no sideways spread under overhangs as in the game.
        return layer == LightLayer.BLOCK ? getBlockLight(pos) : dimensionType().hasSkyLight() && canSeeSky(pos) ? 15 : 0;
    }

    @Override
    public int getRawBrightness(BlockPos pos, int skyDarken) {
        return Math.max(getBlockLight(pos), getBrightness(LightLayer.SKY, pos) - skyDarken);
    }

    @Override
    public int getMaxLocalRawBrightness(BlockPos pos) { return getRawBrightness(pos, getSkyDarken()); }

    /** One above the highest stored block of the column that the heightmap type counts. */
    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        Integer top = columnTops.get(ChunkPos.asLong(x, z));
        if (top != null) {
            BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
            for (int y = top; y >= getMinBuildHeight(); y--) {
                at.set(x, y, z);
                BlockState state = blocks.get(at);
                if (state != null && type.isOpaque().test(state)) return y + 1;
            }
        }
        return getMinBuildHeight();
    }

    /**
     * Only block shapes are checked, not the world border or the hard-collision entities that the
     * game also tests.
     */
    @Override
    public boolean noCollision(Entity entity) { return !collidesWithBlocks(entity.getBoundingBox()); }

    /** Whether any block's collision box (plainly: its shape's bounds) overlaps the box. */
    public boolean collidesWithBlocks(AABB box) {
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            BlockState state = blocks.get(pos);
            if (state == null) continue;
            for (AABB b : state.getCollisionShape(this, pos).toAabbs())
                if (b.move(pos.getX(), pos.getY(), pos.getZ()).intersects(box)) return true;
        }
        return false;
    }

    // ---- sounds, particles, events (recorded, not played) ----

    @Override
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playSound(null, x, y, z, sound, source, volume, pitch);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new SentParticle(particle, x, y, z, dx, dy, dz, 0, 1));
    }

    @Override
    public void levelEvent(Player player, int type, BlockPos pos, int data) { events.add(new FiredEvent(player, type, pos.immutable(), data)); }

    /** Entity events go to the entity's own handler, as a client would receive them. */
    public void broadcastEntityEvent(Entity entity, byte event) { entity.handleEntityEvent(event); }

    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius,
                switch (interaction) { case NONE -> Explosion.BlockInteraction.KEEP; case MOB, TNT -> Explosion.BlockInteraction.DESTROY_WITH_DECAY; default -> Explosion.BlockInteraction.DESTROY; });
        if (!isClientSide) {
            explosion.explode();
            explosion.finalizeExplosion();
        }
        return explosion;
    }

    // ---- entities ----

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id && !e.isRemoved()) return e;
        return null;
    }

    /** All entities still in the level. */
    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return Collections.unmodifiableList(entities);
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    @Override
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
    }

    @Override
    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }

    @Override
    public Player getNearestPlayer(double x, double y, double z, double distance, Predicate<Entity> filter) {
        Player best = null;
        double bestSq = -1;
        for (Player p : players()) {
            double d = p.distanceToSqr(x, y, z);
            if (filter.test(p) && (distance < 0 || d < distance * distance) && (best == null || d < bestSq)) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }

    @Override
    public Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    /** Ticks every entity once and forgets the removed ones. */
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved()) e.tick();
        entities.removeIf(Entity::isRemoved);
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + dimension.location() + "]"; }
}
