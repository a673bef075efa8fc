/*
 * Immutable record of one captured spirit: its name, source entity id, spirit type, essence amount
 * and whether it has been fractured. ofEntity creates one from a listed entity, and godEssence
 * creates one for a god. toTag stores it as NBT, and fromTag reads it back, falling back on
 * SpiritEssences when the type or essence is missing.
 */
package net.bribevo.tfc_spirits.spirit;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;

public record SpiritData(String name, @Nullable ResourceLocation entityId,
                         SpiritType type, int essence, boolean fractured) {

    public static final String TAG_NAME         = "SpiritName";
    /**
     * The key named SpiritType stores the entity id, while EssenceType stores the spirit type's
     * serialized name.
     */
    public static final String TAG_ENTITY       = "SpiritType";
    public static final String TAG_ESSENCE_TYPE = "EssenceType";
    public static final String TAG_ESSENCE      = "Essence";
    public static final String TAG_FRACTURED    = "Fractured";

    @Nullable
    public static SpiritData ofEntity(EntityType<?> entityType, String displayName) {
        SpiritEssences.Entry entry = SpiritEssences.get(entityType);
        if (entry == null) return null;
        return new SpiritData(displayName, BuiltInRegistries.ENTITY_TYPE.getKey(entityType),
                entry.type(), entry.essence(), false);
    }

    public static SpiritData godEssence(God god, SpiritType type, int essence) {
        return new SpiritData(god.getEssenceName().getString(), null, type, essence, true);
    }

    /**
     * Only the first fracture wraps the name, so "Wisp" becomes "Fractured Wisp Spirit"; a second
     * fracture keeps that name and only replaces the essence.
     */
    public SpiritData fracture(int remaining) {
        String base = fractured ? name : "Fractured " + name + " Spirit";
        return new SpiritData(base, entityId, type, remaining, true);
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.putString(TAG_NAME, name);
        if (entityId != null) tag.putString(TAG_ENTITY, entityId.toString());
        tag.putString(TAG_ESSENCE_TYPE, type.getSerializedName());
        tag.putInt(TAG_ESSENCE, essence);
        if (fractured) tag.putBoolean(TAG_FRACTURED, true);
        return tag;
    }

    @Nullable
    public static SpiritData fromTag(@Nullable CompoundTag tag) {
        // A missing tag, or one without a name, yields null rather than a partial spirit.
        if (tag == null || !tag.contains(TAG_NAME)) return null;
        String name = tag.getString(TAG_NAME);
        ResourceLocation entityId = tag.contains(TAG_ENTITY)
                ? ResourceLocation.tryParse(tag.getString(TAG_ENTITY)) : null;
        boolean fractured = tag.getBoolean(TAG_FRACTURED);

        SpiritType type = tag.contains(TAG_ESSENCE_TYPE) ? SpiritType.byName(tag.getString(TAG_ESSENCE_TYPE)) : null;
        // -1 marks a missing essence, so a stored negative value also triggers the fallback below.
        int essence = tag.contains(TAG_ESSENCE) ? tag.getInt(TAG_ESSENCE) : -1;
        if (type == null || essence < 0) {
            // A god essence carries no entity id, so it depends on its stored type and essence
            // being present.
            if (entityId == null) entityId = SpiritEssences.idByDisplayName(name);
            SpiritEssences.Entry entry = entityId == null ? null : SpiritEssences.get(entityId);
            if (entry == null) return null;
            if (type == null) type = entry.type();
            if (essence < 0) essence = entry.essence();
        }
        return new SpiritData(name, entityId, type, essence, fractured);
    }

    public Component displayName() {
        return Component.literal(name);
    }

    @Nullable
    public ResourceLocation entityId() {
        return entityId;
    }
}
