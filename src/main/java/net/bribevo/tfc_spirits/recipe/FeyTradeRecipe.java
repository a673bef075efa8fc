package net.bribevo.tfc_spirits.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.bribevo.tfc_spirits.registry.ModRecipes;

/**
 * A fey trade: an offering of the listed ingredients, or any whole multiple
 * of them, in exchange for the result stacks, gated on and changing the
 * spirit's standing.
 *
 * The recipe is plain data; applying the standing and handing out the
 * results is left to whoever uses it.
 */
public class FeyTradeRecipe implements Recipe<FeyTradeRecipe.Input> {
    /** Most ingredients, and most result stacks, a trade may list */
    public static final int MAX_OFFERING = 4;

    /** No standing gate at all: the trade is always accepted */
    public static final int NO_THRESHOLD = Integer.MIN_VALUE;

    /**
     * One entry per item of a set. Listing the same ingredient twice asks for two of it.
     */
    private final NonNullList<Ingredient> ingredients;

    /**
     * What the trade hands back. Empty means the offering is consumed for
     * good.
     */
    private final List<ItemStack> results;

    /** The standing needed before this trade is accepted, or NO_THRESHOLD */
    private final int minStanding;

    /**
     * How much the standing changes for this trade. Positive warms it,
     * negative sours it, zero leaves it as is.
     */
    private final int standingChange;

    /**
     * No validation here; the range checks live in the data codec.
     */
    public FeyTradeRecipe(NonNullList<Ingredient> ingredients, List<ItemStack> results, int minStanding, int standingChange) {
        this.ingredients = ingredients;
        this.results = results;
        this.minStanding = minStanding;
        this.standingChange = standingChange;
    }

    public List<ItemStack> getResults() {
        return results;
    }

    public int getMinStanding() {
        return minStanding;
    }

    public int getStandingChange() {
        return standingChange;
    }

    public boolean hasThreshold() {
        return minStanding != NO_THRESHOLD;
    }

    /** The standing gate: does a spirit at this standing accept the trade? */
    public boolean isAcceptedAt(int standing) {
        // Example: with min_standing 10, standing 9 is refused and standing 10 is accepted.
        return !hasThreshold() || standing >= minStanding;
    }

    /** Recipe view of the offering container */
    public record Input(Container container) implements RecipeInput {
        @Override
        public ItemStack getItem(int index) {
            return container.getItem(index);
        }

        @Override
        public int size() {
            return container.getContainerSize();
        }
    }

    /**
     * How many complete sets of the ingredients the container holds, or 0 if
     * anything is missing or left over.
     */
    public int multiplicityIn(Container container) {
        // Flatten to one entry per item, so stack counts are matched item by item
        List<ItemStack> units = new ArrayList<>();
        // Each stack contributes its count in units. Three apples plus one stick give four units.
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            for (int j = 0; j < stack.getCount(); j++) {
                units.add(stack);
            }
        }

        // The items have to split evenly into whole sets
        if (units.isEmpty() || units.size() % ingredients.size() != 0) {
            // An empty container, or a count that won't split, gives 0. Two ingredients and five
            // items gives 0. The data codec never yields an empty ingredient list; with none, the
            // modulo would throw.
            return 0;
        }

        // Each round, claim an item for every ingredient
        int rounds = units.size() / ingredients.size();
        // The ingredient that claimed each unit, so no item counts towards two ingredients.
        Ingredient[] owner = new Ingredient[units.size()];
        for (int round = 0; round < rounds; round++) {
            // Claims are first-fit; only an ingredient that finds no free unit moves earlier claims.
            for (Ingredient ingredient : ingredients) {
                int match = -1;
                for (int i = 0; i < units.size(); i++) {
                    if (owner[i] == null && ingredient.test(units.get(i))) {
                        match = i;
                        break;
                    }
                }
                // One ingredient left unmatched in any round voids the whole offering, even if
                // earlier rounds succeeded.
                if (match < 0 && !claim(ingredient, units, owner, new BitSet(units.size()))) {
                    return 0;
                }
                if (match >= 0) owner[match] = ingredient;
            }
        }

        // Every round claims one unit per ingredient, and rounds × ingredients equals the unit
        // count, so reaching here leaves nothing over. Two ingredients with four of each gives 4.
        return rounds;
    }

    /**
     * Takes a unit the ingredient fits from its owner when the owner can claim another unit in its
     * place, so a broad ingredient (a tag) gives up the item a narrower one needs.
     */
    private static boolean claim(Ingredient ingredient, List<ItemStack> units, Ingredient[] owner, BitSet seen) {
        for (int i = 0; i < units.size(); i++) {
            if (seen.get(i) || !ingredient.test(units.get(i))) continue;
            seen.set(i);
            if (owner[i] == null || claim(owner[i], units, owner, seen)) {
                owner[i] = ingredient;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean matches(Input input, Level level) {
        // Any whole multiple of the set matches.
        return multiplicityIn(input.container()) > 0;
    }

    @Override
    public ItemStack assemble(Input input, HolderLookup.Provider lookup) {
        // Only the first result; the full list is in getResults()
        return results.isEmpty() ? ItemStack.EMPTY : results.get(0).copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // The grid needs one slot per ingredient. Four ingredients fit a 2×2 grid.
        return width * height >= ingredients.size();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider lookup) {
        // This returns the stored stack itself, unlike assemble; modifying it changes the recipe.
        return results.isEmpty() ? ItemStack.EMPTY : results.get(0);
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return ingredients;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.FEY_TRADE_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.FEY_TRADE_TYPE.get();
    }

    public static class Serializer implements RecipeSerializer<FeyTradeRecipe> {
        /**
         * From data, a trade has 1 to 4 ingredients and 0 to 4 results. Without min_standing it
         * has no gate, and without standing_change the standing stays as is.
         */
        private static final MapCodec<FeyTradeRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Ingredient.CODEC_NONEMPTY
                        .listOf()
                        .validate(list -> list.isEmpty() || list.size() > MAX_OFFERING
                                ? DataResult.error(() -> "A fey trade needs between 1 and " + MAX_OFFERING + " ingredients")
                                : DataResult.success(list))
                        .fieldOf("ingredients").forGetter(r -> r.ingredients),
                AltarResult.ITEM_STACK_MAP.codec()
                        .listOf()
                        .validate(list -> list.size() > MAX_OFFERING
                                ? DataResult.error(() -> "A fey trade cannot leave back more than " + MAX_OFFERING + " stacks")
                                : DataResult.success(list))
                        .optionalFieldOf("result", List.of()).forGetter(r -> r.results),
                Codec.INT.optionalFieldOf("min_standing", NO_THRESHOLD).forGetter(r -> r.minStanding),
                Codec.INT.optionalFieldOf("standing_change", 0).forGetter(r -> r.standingChange)
        ).apply(instance, (ingredients, results, minStanding, standingChange) -> new FeyTradeRecipe(NonNullList.copyOf(ingredients), results, minStanding, standingChange)));

        /**
         * Field order here is the wire format. The optional list codec also carries empty result
         * stacks.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, FeyTradeRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list()), r -> r.ingredients,
                ItemStack.OPTIONAL_LIST_STREAM_CODEC, r -> r.results,
                ByteBufCodecs.INT, r -> r.minStanding,
                ByteBufCodecs.INT, r -> r.standingChange,
                (ingredients, results, minStanding, standingChange) -> new FeyTradeRecipe(NonNullList.copyOf(ingredients), results, minStanding, standingChange)
        );

        @Override
        public MapCodec<FeyTradeRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, FeyTradeRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
