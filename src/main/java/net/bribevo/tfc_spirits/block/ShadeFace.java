/*
 * Lists the shade variants a statue can show, pairing each block-state value with a texture name
 * and a lazily fetched entity type. ShadeStatueBlock's FACE property takes its values from
 * getSerializedName, and fromSeal maps a spirit seal back to a variant by asking which variant's
 * entity type the seal contains.
 */
package net.bribevo.tfc_spirits.block;

import java.util.function.Supplier;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.bribevo.tfc_spirits.item.SpiritSealItem;
import net.bribevo.tfc_spirits.registry.ModEntities;

import org.jetbrains.annotations.Nullable;

public enum ShadeFace implements StringRepresentable {
    TALL_SHADE("tall_shade", "tall_shade_face", () -> ModEntities.TALL_SHADE),
    HUNGRY_SHADE("hungry_shade", "hungry_shade_face", () -> ModEntities.HUNGRY_SHADE),
    CREEPING_SHADE("creeping_shade", "creeping_shade_face", () -> ModEntities.CREEPING_SHADE),
    /**
     * The texture name need not match the serialized name: this variant is stored as short_shade
     * but draws small_shade_face.
     */
    SHORT_SHADE("short_shade", "small_shade_face", () -> ModEntities.SHORT_SHADE),
    PLAGUE_SHADE("plague_shade", "plague_shade_face", () -> ModEntities.PLAGUE_SHADE);

    private final String name;
    private final String textureName;
    @Nullable
    private final Supplier<DeferredHolder<EntityType<?>, ? extends EntityType<?>>> entity;

    ShadeFace(String name, String textureName,
              @Nullable Supplier<DeferredHolder<EntityType<?>, ? extends EntityType<?>>> entity) {
        this.name = name;
        this.textureName = textureName;
        this.entity = entity;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public String getTextureName() {
        return textureName;
    }

    @Nullable
    public EntityType<?> getEntityType() {
        // Returns null instead of failing while the holder is not yet bound to a registered type,
        // so callers must handle a missing type.
        if (entity == null) return null;
        var holder = entity.get();
        return holder.isBound() ? holder.get() : null;
    }

    @Nullable
    public static ShadeFace fromSeal(ItemStack seal) {
        if (!(seal.getItem() instanceof SpiritSealItem)) return null;
        // Checks the variants in declaration order and returns the first match; a stack that is
        // not a SpiritSealItem, or holds none of these types, gives null.
        for (ShadeFace face : values()) {
            EntityType<?> type = face.getEntityType();
            if (type != null && net.bribevo.tfc_spirits.item.SpiritSealItem.containsSpirit(seal, type)) {
                return face;
            }
        }
        return null;
    }
}
