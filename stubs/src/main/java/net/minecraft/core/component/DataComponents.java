package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** Stand-in for Minecraft's DataComponents (host code, not rebuilt here): only what the mod calls. */
public final class DataComponents {
    /**
     * Unlike Minecraft's DataComponents, these keys are put in no registry and carry no codec.
     */
    public static final DataComponentType<CustomData> CUSTOM_DATA = DataComponentType.named("minecraft:custom_data");
    public static final DataComponentType<CustomData> BLOCK_ENTITY_DATA = DataComponentType.named("minecraft:block_entity_data");
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = DataComponentType.named("minecraft:enchantments");
    public static final DataComponentType<Integer> DAMAGE = DataComponentType.named("minecraft:damage");
    public static final DataComponentType<Integer> MAX_DAMAGE = DataComponentType.named("minecraft:max_damage");
}
