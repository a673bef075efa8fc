/*
 * Types here hold only a factory, category and size, and are registered under the default
 * namespace. Just four vanilla types exist, two of them with default attributes, unlike
 * Minecraft's full set.
 */
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's EntityType (host code, not rebuilt here): only what the mod calls. */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = vanilla("player", Builder.<Player>createNothing(MobCategory.MISC).sized(0.6f, 1.8f));
    public static final EntityType<ItemEntity> ITEM = vanilla("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25f, 0.25f));
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = vanilla("area_effect_cloud", Builder.<AreaEffectCloud>of(AreaEffectCloud::new, MobCategory.MISC).sized(6.0f, 0.5f));
    public static final EntityType<Monster> SPIDER = vanilla("spider", Builder.<Monster>of((t, l) -> new Monster(t, l) { }, MobCategory.MONSTER).sized(1.4f, 0.9f));

    static {
        DefaultAttributes.put(PLAYER, Player.createAttributes().build());
        DefaultAttributes.put(SPIDER, Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 16.0).add(Attributes.MOVEMENT_SPEED, 0.3).build());
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private String descriptionId;

    private static <T extends Entity> EntityType<T> vanilla(String id, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), builder.build(id));
    }

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
    }

    /** A new entity of this type, not yet added to the level; null for types that cannot be made this way. */
    @Nullable
    public T create(Level level) { return factory.create(this, level); }

    /**
     * Spawns one at the bottom centre of the block. A mob spawning naturally (or with the chunk) must
     * first pass its spawn placement and rules, as the natural spawner checks them, then
     * MobSpawnEvent.PositionCheck (FAIL refuses). Then FinalizeSpawnEvent: spawn-cancelled refuses,
     * cancelled skips finalizeSpawn. Null when refused.
     */
    @Nullable
    public T spawn(ServerLevel level, BlockPos pos, MobSpawnType spawnType) {
        T entity = create(level);
        if (entity == null) return null;
        entity.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0f, 0.0f);
        if (entity instanceof Mob mob) {
            // Minecraft's spawn leaves placement and spawn rules to the natural spawner. Here,
            // these two spawn types are checked inside spawn itself and can refuse the spawn.
            if (spawnType == MobSpawnType.NATURAL || spawnType == MobSpawnType.CHUNK_GENERATION) {
                if (!SpawnPlacements.isSpawnPositionOk(this, level, pos) || !SpawnPlacements.checkSpawnRules(this, level, spawnType, pos, level.getRandom())
                        || NeoForge.EVENT_BUS.post(new MobSpawnEvent.PositionCheck(mob, level)).getResult() == MobSpawnEvent.PositionCheck.Result.FAIL) return null;
            }
            FinalizeSpawnEvent event = NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, level, mob.getX(), mob.getY(), mob.getZ(), spawnType));
            if (event.isSpawnCancelled()) return null;
            if (!event.isCanceled()) mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), spawnType, null);
        }
        level.addFreshEntity(entity);
        return entity;
    }

    public MobCategory getCategory() { return category; }

    public EntityDimensions getDimensions() { return dimensions; }

    public boolean is(TagKey<EntityType<?>> tag) { return BuiltInRegistries.ENTITY_TYPE.isInTag(tag, this); }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
            if (id == null) return "entity.unregistered";
            descriptionId = "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    @Override public String toString() { return getDescriptionId(); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6f, 1.8f);

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public static <T extends Entity> Builder<T> createNothing(MobCategory category) { return new Builder<>((t, l) -> null, category); }

        public Builder<T> sized(float width, float height) {
            dimensions = EntityDimensions.scalable(width, height);
            return this;
        }

        /** Saving, fire and network tracking settings: nothing here saves worlds, burns or syncs, so they are accepted and unused. */
        public Builder<T> noSave() { return this; }

        public Builder<T> fireImmune() { return this; }

        public Builder<T> clientTrackingRange(int chunks) { return this; }

        public Builder<T> updateInterval(int ticks) { return this; }

        /**
         * The id is ignored in this stub, while Minecraft's builder makes use of the id when it
         * builds the type.
         */
        public EntityType<T> build(String id) { return new EntityType<>(factory, category, dimensions); }
    }
}
