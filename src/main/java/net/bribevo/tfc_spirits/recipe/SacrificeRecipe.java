/*
 * Holds one sacrifice entry per recipe, pairing a god, an item ingredient and a positive essence
 * amount. Entries are loaded from data through the serializer's map codec and sent to clients
 * through its stream codec. The recipe produces no item. Instead, the static valueOf scans every
 * loaded recipe of the sacrifice type and picks the best value for a stack, so the recipe
 * manager's contents are the only state it reads.
 */
package net.bribevo.tfc_spirits.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.codec.NeoForgeStreamCodecs;
import net.bribevo.tfc_spirits.registry.ModRecipes;
import net.bribevo.tfc_spirits.spirit.God;

/**
 * Maps a sacrificed item to a god's essence value.
 *
 * The highest-valued recipe wins when multiple entries match the same item. Quirk:
 * when the value is asked for God.GWANADOR, recipes of other gods matching the item
 * also count, at half rate.
 */
public class SacrificeRecipe implements Recipe<SingleRecipeInput> {

    /**
     * Integer division rounds down here, so another god's recipe worth 5 lends 2 to GWANADOR, and
     * one worth 1 lends 0.
     */
    public static final int PATRON_DIVISOR = 2;

    private final God god;
    private final Ingredient ingredient;
    private final int essence;

    public SacrificeRecipe(God god, Ingredient ingredient, int essence) {
        this.god = god;
        this.ingredient = ingredient;
        this.essence = essence;
    }

    public God getGod() {
        return god;
    }

    public Ingredient getIngredient() {
        return ingredient;
    }

    public int getEssence() {
        return essence;
    }

    /**
     * Returns the essence value of a stack for the given god, or 0 when nothing matches
     * (or the level is null or the stack empty).
     */
    public static int valueOf(Level level, ItemStack stack, God god) {
        if (level == null || stack.isEmpty()) {
            return 0;
        }

        // own keeps the best value among the requested god's recipes, and borrowed keeps the best
        // halved value from other gods. Both start at 0, so a stack no recipe matches yields 0.
        int own = 0;
        int borrowed = 0;
        // Every sacrifice recipe is visited because several may match one stack; only maxima are
        // kept, so iteration order does not affect the result.
        for (RecipeHolder<SacrificeRecipe> holder : level.getRecipeManager().getAllRecipesFor(ModRecipes.SACRIFICE_TYPE.get())) {
            SacrificeRecipe recipe = holder.value();
            if (!recipe.ingredient.test(stack)) {
                continue;
            }
            if (recipe.god == god) {
                own = Math.max(own, recipe.essence);
            } else if (god == God.GWANADOR) {
                borrowed = Math.max(borrowed, recipe.essence / PATRON_DIVISOR);
            }
        }
        // Example for GWANADOR: an own recipe worth 3 and another god's recipe worth 10 give own 3
        // and borrowed 5, so 5 is returned. For any other god, borrowed stays 0 and only own
        // counts.
        return Math.max(own, borrowed);
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        // Only slot 0 of the input is tested against the single ingredient.
        return ingredient.test(input.getItem(0));
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) {
        // No item is produced; the recipe's worth is read through valueOf instead.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> list = NonNullList.create();
        list.add(ingredient);
        return list;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.SACRIFICE_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.SACRIFICE_TYPE.get();
    }

    public static class Serializer implements RecipeSerializer<SacrificeRecipe> {

        /**
         * Gods are read by serialized name. A name God.byName cannot resolve becomes a decode
         * error quoting that name, and encoding writes getSerializedName back.
         */
        private static final Codec<God> GOD_CODEC = Codec.STRING.comapFlatMap(name -> {
            God god = God.byName(name);
            return god == null ? DataResult.error(() -> "Unknown god '" + name + "'") : DataResult.success(god);
        }, God::getSerializedName);

        /**
         * In data form, a god name, a non-empty ingredient and an essence of at least 1 are all
         * required, so an entry worth 0 or less fails to load.
         */
        private static final MapCodec<SacrificeRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                GOD_CODEC.fieldOf("god").forGetter(SacrificeRecipe::getGod),
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(SacrificeRecipe::getIngredient),
                ExtraCodecs.POSITIVE_INT.fieldOf("essence").forGetter(SacrificeRecipe::getEssence)
        ).apply(inst, SacrificeRecipe::new));

        /**
         * The network form writes the god through the enum codec, then the ingredient contents,
         * then the essence as a variable-length int, and rebuilds through the same constructor.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, SacrificeRecipe> STREAM_CODEC = StreamCodec.composite(
                NeoForgeStreamCodecs.enumCodec(God.class), SacrificeRecipe::getGod,
                Ingredient.CONTENTS_STREAM_CODEC, SacrificeRecipe::getIngredient,
                ByteBufCodecs.VAR_INT, SacrificeRecipe::getEssence,
                SacrificeRecipe::new
        );

        @Override
        public MapCodec<SacrificeRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, SacrificeRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
