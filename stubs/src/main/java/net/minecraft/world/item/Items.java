/*
 * Registers only these few items, and air is a plain Item here, whereas Minecraft registers it as
 * an AirItem tied to the air block.
 */
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's Items (host code, not rebuilt here): only what the mod calls. */
public class Items {
    /** The item registry's default entry; registered first. */
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item BONE = register("bone", new Item.Properties());
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
    public static final Item FIRE_CHARGE = register("fire_charge", new Item.Properties());
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item.Properties().durability(64));
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    public static final Item STICK = register("stick", new Item.Properties());
    public static final Item SOUL_SAND = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("soul_sand"),
            new BlockItem(net.minecraft.world.level.block.Blocks.SOUL_SAND, new Item.Properties()));

    private static Item register(String id, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), new Item(properties));
    }
}
