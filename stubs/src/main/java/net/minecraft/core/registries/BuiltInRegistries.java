package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Stand-in for Minecraft's BuiltInRegistries (host code, not rebuilt here): only what the mod calls. */
// REGISTRY lists every registry in registration order (a loader fires one RegisterEvent per entry,
// in this order: fluid types and fluids before blocks, blocks before items and block entities).
// It also holds the data-driven registries (damage types, structures, enchantments), which
// RegistryAccess.fromRegistryOfRegistries(REGISTRY) serves to levels.
// BLOCK and ITEM default to minecraft:air, FLUID to minecraft:empty.
public class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
    static { add(NeoForgeRegistries.FLUID_TYPES); }
    public static final Registry<Fluid> FLUID = add(Registries.FLUID, "empty");
    public static final Registry<MobEffect> MOB_EFFECT = add(Registries.MOB_EFFECT, null);
    public static final Registry<Block> BLOCK = add(Registries.BLOCK, "air");
    public static final Registry<Attribute> ATTRIBUTE = add(Registries.ATTRIBUTE, null);
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(Registries.ENTITY_TYPE, null);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = add(Registries.PARTICLE_TYPE, null);
    public static final Registry<Item> ITEM = add(Registries.ITEM, "air");
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(Registries.BLOCK_ENTITY_TYPE, null);
    public static final Registry<MenuType<?>> MENU = add(Registries.MENU, null);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = add(Registries.RECIPE_TYPE, null);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = add(Registries.RECIPE_SERIALIZER, null);
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = add(Registries.STRUCTURE_TYPE, null);
    public static final Registry<StructurePieceType> STRUCTURE_PIECE = add(Registries.STRUCTURE_PIECE, null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(Registries.CREATIVE_MODE_TAB, null);
    static {
        add(Registries.DAMAGE_TYPE, null);
        add(Registries.STRUCTURE, null);
        add(Registries.ENCHANTMENT, null);
    }

    private static <T> Registry<T> add(ResourceKey<? extends Registry<T>> key, String defaultPath) {
        return add(new MappedRegistry<>(key, defaultPath == null ? null : ResourceLocation.withDefaultNamespace(defaultPath)));
    }

    private static <T> Registry<T> add(Registry<T> registry) {
        return Registry.register(REGISTRY, registry.key().location(), registry);
    }

    // The vanilla items (air, the item registry's default, first) join the item registry with it.
    static {
        Object air = net.minecraft.world.item.Items.AIR;
    }
}
