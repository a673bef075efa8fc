/*
 * Maps the mod's spirit-bearing entity types to an Entry giving the spirit type and the essence
 * that a captured spirit of that entity holds. SOURCES is keyed by deferred entity holders, and
 * byId turns it into a cache keyed by registry id on first use. get resolves an entity type or id
 * through that cache, while idByDisplayName walks SOURCES directly to match translated names.
 */
package net.bribevo.tfc_spirits.spirit;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.bribevo.tfc_spirits.registry.ModEntities;

import org.jetbrains.annotations.Nullable;

public final class SpiritEssences {

    public record Entry(SpiritType type, int essence) {}

    /**
     * A LinkedHashMap keeps insertion order, so when two entities share a translated name,
     * idByDisplayName returns the one listed first.
     */
    private static final Map<DeferredHolder<EntityType<?>, ? extends EntityType<?>>, Entry> SOURCES = new LinkedHashMap<>();

    private static Map<ResourceLocation, Entry> byId;

    static {
        // These values are what SpiritData.ofEntity stamps on a new spirit and what fromTag uses
        // to fill in a missing type or essence; for example, a fairy gives FEY with 10 essence.
        SOURCES.put(ModEntities.SHORT_SHADE,      new Entry(SpiritType.DARK,  2)); // short shade
        SOURCES.put(ModEntities.TALL_SHADE,       new Entry(SpiritType.DARK,  5)); // tall shade
        SOURCES.put(ModEntities.HUNGRY_SHADE,      new Entry(SpiritType.DARK,  5)); // hungry shade
        SOURCES.put(ModEntities.CREEPING_SHADE,   new Entry(SpiritType.DARK,  5)); // creeping shade
        SOURCES.put(ModEntities.PLAGUE_SHADE,     new Entry(SpiritType.DARK, 8)); // plague shade
        SOURCES.put(ModEntities.HUNCHBACK_TROLL, new Entry(SpiritType.TROLL, 25)); // hunchback troll
        SOURCES.put(ModEntities.MAGE_TROLL,      new Entry(SpiritType.TROLL, 25)); // mage troll
        SOURCES.put(ModEntities.WISP,       new Entry(SpiritType.LIGHT, 15)); // wisp
        SOURCES.put(ModEntities.CONSTELLATION,         new Entry(SpiritType.LIGHT, 60)); // constellation
        SOURCES.put(ModEntities.FAIRY,             new Entry(SpiritType.FEY, 10)); // fairy
        SOURCES.put(ModEntities.DRYAD,             new Entry(SpiritType.FEY, 20)); // dryad
    }

    // Built lazily, since the entity types are only bound after registration.
    private static Map<ResourceLocation, Entry> byId() {
        Map<ResourceLocation, Entry> lookup = byId;
        if (lookup == null) {
            lookup = new LinkedHashMap<>();
            for (Map.Entry<DeferredHolder<EntityType<?>, ? extends EntityType<?>>, Entry> e : SOURCES.entrySet()) {
                DeferredHolder<EntityType<?>, ? extends EntityType<?>> obj = e.getKey();
                // Holders not yet bound are skipped, and the map is stored once and never rebuilt,
                // so the first call must come after entity registration or those entities stay
                // missing.
                if (!obj.isBound()) continue;
                ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(obj.get());
                if (id != null) lookup.put(id, e.getValue());
            }
            byId = lookup;
        }
        return lookup;
    }

    @Nullable
    public static Entry get(EntityType<?> entityType) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entityType);
        // An entity type absent from the registry or not listed in SOURCES gives null, which
        // ofEntity turns into no spirit.
        return id == null ? null : byId().get(id);
    }

    @Nullable
    public static Entry get(ResourceLocation entityId) {
        return byId().get(entityId);
    }

    @Nullable
    public static ResourceLocation idByDisplayName(String displayName) {
        for (Map.Entry<DeferredHolder<EntityType<?>, ? extends EntityType<?>>, Entry> e : SOURCES.entrySet()) {
            DeferredHolder<EntityType<?>, ? extends EntityType<?>> obj = e.getKey();
            if (!obj.isBound()) continue;
            EntityType<?> type = obj.get();
            // Compares case-insensitively against the description translated at call time, so a
            // stored name only maps back to an entity if it matches that translation.
            if (Component.translatable(type.getDescriptionId()).getString().equalsIgnoreCase(displayName)) {
                return BuiltInRegistries.ENTITY_TYPE.getKey(type);
            }
        }
        return null;
    }

    private SpiritEssences() {}
}
