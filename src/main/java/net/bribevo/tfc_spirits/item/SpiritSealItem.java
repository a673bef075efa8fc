package net.bribevo.tfc_spirits.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.bribevo.tfc_spirits.spirit.SpiritData;

import org.jetbrains.annotations.Nullable;

/**
 * A seal that holds a captured spirit in the stack's custom data: its name,
 * entity type and, where known, its essence type, essence and fractured flag.
 * Greater seals hold a stack of spirits instead (see
 * {@link GreaterSpiritSealItem}).
 */
public class SpiritSealItem extends Item {
    public static final String TAG_SPIRIT_NAME = "SpiritName";
    public static final String TAG_SPIRIT_TYPE = "SpiritType";

    public SpiritSealItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    static CompoundTag tagOf(ItemStack stack) {
        // This returns a copy. Edits to it never reach the stack, so all writes go through
        // CustomData.update.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private static boolean isGreater(ItemStack stack) {
        return stack.getItem() instanceof GreaterSpiritSealItem;
    }

    /**
     * Whether a spirit of this entity type can be put into the stack: a plain
     * seal only while empty, a greater seal by its own rule and only for
     * types that have spirit data.
     */
    public static boolean canAccept(ItemStack stack, EntityType<?> type) {
        // Any stack that is not a seal is rejected outright.
        if (!(stack.getItem() instanceof SpiritSealItem)) return false;
        if (isGreater(stack)) {
            // The empty name only builds a tag for the greater seal's own acceptance check.
            SpiritData incoming = SpiritData.ofEntity(type, "");
            // Types without spirit data never enter a greater seal.
            return incoming != null && GreaterSpiritSealItem.canAccept(stack, incoming.toTag());
        }
        // A plain seal takes any type while empty. Since isFilled() tops up creative seals, a
        // creative seal never accepts.
        return !isFilled(stack);
    }

    /**
     * Fills a seal with this entity's spirit. Types without spirit data are
     * stored by name and type id only, and not at all in a greater seal.
     */
    public static void fillSeal(ItemStack stack, EntityType<?> type, String spiritName) {
        SpiritData data = SpiritData.ofEntity(type, spiritName);
        if (data != null) {
            applySpirit(stack, data.toTag());
            return;
        }
        // A greater seal ignores spirits that lack spirit data, so nothing is written.
        if (isGreater(stack)) return;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putString(TAG_SPIRIT_NAME, spiritName);
            // An unregistered type is stored by name only. containsSpirit() then falls back to
            // comparing display names.
            if (id != null) tag.putString(TAG_SPIRIT_TYPE, id.toString());
        });
    }

    /** The decoded spirit sealed in this stack, or null if it holds none. */
    @Nullable
    public static SpiritData getSpirit(ItemStack stack) {
        return isFilled(stack) ? SpiritData.fromTag(tagOf(stack)) : null;
    }

    /** Name-only legacy fill. */
    @Deprecated
    public static void fillSeal(ItemStack stack, String spiritName) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack,
                tag -> tag.putString(TAG_SPIRIT_NAME, spiritName));
    }

    /**
     * A copy of the sealed spirit's tag, or null if the seal is empty. For a
     * greater seal this is its top spirit. The seal itself is left unchanged.
     */
    @Nullable
    public static CompoundTag extractSpirit(ItemStack stack) {
        if (isGreater(stack)) {
            // Only peeks at the top spirit. The stack of spirits is not popped.
            return GreaterSpiritSealItem.peek(stack);
        }
        if (!isFilled(stack)) return null;
        CompoundTag source = tagOf(stack);
        CompoundTag spirit = new CompoundTag();
        // This key list must match the lists in applySpirit() and emptySeal(). Any other keys in
        // the stack's data are not copied.
        for (String key : new String[] { TAG_SPIRIT_NAME, TAG_SPIRIT_TYPE, "EssenceType", "Essence", "Fractured" }) {
            // Each value is copied, so the returned tag shares nothing with the stack.
            if (source.contains(key)) spirit.put(key, source.get(key).copy());
        }
        return spirit;
    }

    /**
     * Writes a spirit into the seal. A greater seal pushes it on top; a plain
     * seal is overwritten.
     */
    public static void applySpirit(ItemStack stack, CompoundTag spirit) {
        if (isGreater(stack)) {
            GreaterSpiritSealItem.push(stack, spirit);
            return;
        }
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            // Every listed key is either overwritten or removed. Without this, a stale "Essence"
            // or "Fractured" from the previous spirit would survive.
            for (String key : new String[] { TAG_SPIRIT_NAME, TAG_SPIRIT_TYPE, "EssenceType", "Essence", "Fractured" }) {
                // Keys the new spirit lacks are cleared.
                if (spirit.contains(key)) tag.put(key, spirit.get(key).copy());
                else tag.remove(key);
            }
        });
    }

    /**
     * Removes the spirit from the seal. A greater seal loses only its top
     * spirit.
     */
    public static void emptySeal(ItemStack stack) {
        // Creative seals are never emptied.
        if (stack.getItem() instanceof CreativeSpiritSealItem) return;
        if (isGreater(stack)) {
            GreaterSpiritSealItem.pop(stack);
            return;
        }
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            // Same key list as extractSpirit() and applySpirit(). Other custom data on the stack
            // is kept.
            tag.remove(TAG_SPIRIT_NAME);
            tag.remove(TAG_SPIRIT_TYPE);
            tag.remove("EssenceType");
            tag.remove("Essence");
            tag.remove("Fractured");
        });
    }

    /**
     * A plain seal is filled while it carries a spirit name, a greater seal
     * while it holds any spirit. A creative seal is topped up with its fixed
     * spirit first.
     */
    public static boolean isFilled(ItemStack stack) {
        // Greater seals are never topped up. They count as filled only while their stack is
        // non-empty.
        if (isGreater(stack)) return GreaterSpiritSealItem.count(stack) > 0;
        // This runs before the read, so a creative seal always reads as filled. As a result,
        // isFilled() may write to the stack.
        topUpCreative(stack);
        return tagOf(stack).contains(TAG_SPIRIT_NAME);
    }

    /** Writes a creative seal's fixed spirit into its stack if it holds none. */
    private static void topUpCreative(ItemStack stack) {
        if (!(stack.getItem() instanceof CreativeSpiritSealItem creative)) return;
        // A creative seal that already holds a spirit keeps it.
        if (tagOf(stack).contains(TAG_SPIRIT_NAME)) return;
        // applySpirit() writes straight to a plain seal's data and does not call isFilled(), so
        // this does not recurse.
        applySpirit(stack, creative.spirit());
    }

    /**
     * Whether the stack holds a spirit of exactly this entity type; for a
     * greater seal, its top spirit is checked.
     */
    public static boolean containsSpirit(ItemStack stack, @Nullable EntityType<?> type) {
        if (!isFilled(stack) || type == null) return false;
        ResourceLocation typeId = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        // A type with no registry key never matches.
        if (typeId == null) return false;
        if (isGreater(stack)) {
            CompoundTag top = GreaterSpiritSealItem.peek(stack);
            // Only the top spirit of a greater seal is compared. Spirits further down do not
            // count.
            return top != null && typeId.toString().equals(top.getString(TAG_SPIRIT_TYPE));
        }
        CompoundTag tag = tagOf(stack);
        // A stored type id decides the match. The name comparison is used only when no type id was
        // stored.
        if (tag.contains(TAG_SPIRIT_TYPE)) return typeId.toString().equals(tag.getString(TAG_SPIRIT_TYPE));
        // Without a stored type, compare against the entity's display name.
        return Component.translatable(type.getDescriptionId()).getString().equalsIgnoreCase(tag.getString(TAG_SPIRIT_NAME));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        if (isFilled(stack)) {
            tooltip.add(Component.literal("Trapped Spirit: ")
                    .withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(tagOf(stack).getString(TAG_SPIRIT_NAME))
                            .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC)));
            // The essence line appears only when the tag decodes as spirit data. Name-only seals
            // show just the name.
            SpiritData spirit = SpiritData.fromTag(tagOf(stack));
            if (spirit != null) {
                tooltip.add(spirit.type().getDisplayName().copy()
                        .withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(": " + spirit.essence()).withStyle(ChatFormatting.AQUA)));
            }
        } else {
            tooltip.add(Component.literal("Empty").withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
