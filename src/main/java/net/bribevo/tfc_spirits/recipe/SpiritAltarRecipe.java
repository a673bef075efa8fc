/*
 * Describes one Spirit Altar craft: five positional ingredient slots, an essence type and amount,
 * and an AltarResult that builds the output. Data files name each slot by a SLOT_KEYS key and may
 * omit slots. Omitted slots load as Ingredient.EMPTY, and the codec always assembles exactly five
 * entries in center, top, left, right, bottom order. matches compares container slots 0 to 4
 * against those entries by index, so the container layout must follow the same order. assemble
 * asks the AltarResult to build the output from the real container, while getResultItem only
 * previews it from the ingredients.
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
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.codec.NeoForgeStreamCodecs;
import net.bribevo.tfc_spirits.registry.ModRecipes;
import net.bribevo.tfc_spirits.spirit.SpiritType;

/**
 * Recipe for the Spirit Altar.
 *
 * Five ingredient slots (center, top, left, right, bottom), an optional essence cost and
 * a result resolved with {@link AltarResult}.
 */
public class SpiritAltarRecipe implements Recipe<SpiritAltarRecipe.Input> {

    /**
     * When built by the data codec this always has five entries indexed like SLOT_KEYS; an empty
     * Ingredient marks a slot that must stay vacant.
     */
    private final NonNullList<Ingredient> ingredients;

    /**
     * When the data has no essence block, these default to DARK and 0. From data, the amount is
     * never negative.
     */
    private final SpiritType essenceType;
    private final int essenceAmount;

    private final AltarResult result;

    public SpiritAltarRecipe(NonNullList<Ingredient> ingredients, SpiritType essenceType, int essenceAmount, AltarResult result) {
        this.ingredients = ingredients;

        this.essenceType = essenceType;
        this.essenceAmount = essenceAmount;

        this.result = result;
    }

    public SpiritType getEssenceType() {
        return essenceType;
    }

    public int getEssenceAmount() {
        return essenceAmount;
    }

    // Recipe input

    /**
     * The recipe input: one item stack slot per ingredient position, in the {@link #SLOT_KEYS}
     * order (center, top, left, right, bottom). A slot with an empty ingredient must hold an
     * empty stack.
     */
    public record Input(Container container) implements RecipeInput {
        @Override
        public ItemStack getItem(int index) {
            return this.container.getItem(index);
        }

        @Override
        public int size() {
            return this.container.getContainerSize();
        }
    }

    @Override
    public boolean matches(Input input, Level level) {
        return this.matches(input.container(), level);
    }

    public boolean matches(Container container, Level level) {
        // Exactly five slots are checked, so the container must hold at least five. Slots beyond
        // index 4 are ignored.
        for (int i = 0; i < 5; i++) {
            Ingredient ingredient = this.ingredients.get(i);
            ItemStack stack = container.getItem(i);
            // An empty ingredient demands an empty stack, so an unused position rejects stray
            // items instead of accepting anything.
            if (ingredient.isEmpty()) {
                if (!stack.isEmpty()) return false;
            } else if (!ingredient.test(stack)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(Input input, HolderLookup.Provider provider) {
        // The output is built from the live container contents, so it can depend on the stacks
        // actually placed, unlike the ingredient-based preview.
        return this.result.assemble(input.container());
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider provider) {
        return getPreviewResult();
    }

    /** Result preview built from the recipe's ingredients. */
    public ItemStack getPreviewResult() {
        return this.result.preview(this.ingredients);
    }

    /**
     * Returns the stored list itself, the same one matches reads.
     */
    public NonNullList<Ingredient> getIngredients() {
        return this.ingredients;
    }
    
    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.SPIRIT_ALTAR_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.SPIRIT_ALTAR_TYPE.get();
    }

    // Codec

    public static final String[] SLOT_KEYS = {"center", "top", "left", "right", "bottom"};

    public static class Serializer implements RecipeSerializer<SpiritAltarRecipe> {

        /**
         * Essence types are read by serialized name. An unknown name becomes a decode error
         * quoting it, and encoding writes getSerializedName.
         */
        private static final Codec<SpiritType> SPIRIT_TYPE_CODEC = Codec.STRING.comapFlatMap(
                name -> {
                    SpiritType type = SpiritType.byName(name);
                    return type == null ? DataResult.error(() -> "Unknown spirit essence type '" + name + "'") : DataResult.success(type);
                },
                SpiritType::getSerializedName
        );

        /**
         * Groups type and amount so the optional essence block can decode as one unit with a
         * single default.
         */
        private record Essence(SpiritType type, int amount) {
        }

        /**
         * amount accepts 0 but rejects negatives.
         */
        private static final Codec<Essence> ESSENCE_CODEC = RecordCodecBuilder.create(inst -> inst.group(
                SPIRIT_TYPE_CODEC.fieldOf("type").forGetter(Essence::type),
                ExtraCodecs.NON_NEGATIVE_INT.fieldOf("amount").forGetter(Essence::amount)
        ).apply(inst, Essence::new));

        /**
         * Each slot uses a non-empty ingredient codec with an optional default, so a missing key
         * means an empty slot while a present key must hold a real ingredient. A missing essence
         * block falls back to DARK with amount 0, and result is mandatory.
         */
        private static final MapCodec<SpiritAltarRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Ingredient.CODEC_NONEMPTY.optionalFieldOf(SLOT_KEYS[0], Ingredient.EMPTY).forGetter(r -> r.ingredients.get(0)),
                Ingredient.CODEC_NONEMPTY.optionalFieldOf(SLOT_KEYS[1], Ingredient.EMPTY).forGetter(r -> r.ingredients.get(1)),
                Ingredient.CODEC_NONEMPTY.optionalFieldOf(SLOT_KEYS[2], Ingredient.EMPTY).forGetter(r -> r.ingredients.get(2)),
                Ingredient.CODEC_NONEMPTY.optionalFieldOf(SLOT_KEYS[3], Ingredient.EMPTY).forGetter(r -> r.ingredients.get(3)),
                Ingredient.CODEC_NONEMPTY.optionalFieldOf(SLOT_KEYS[4], Ingredient.EMPTY).forGetter(r -> r.ingredients.get(4)),
                ESSENCE_CODEC.optionalFieldOf("essence", new Essence(SpiritType.DARK, 0)).forGetter(r -> new Essence(r.essenceType, r.essenceAmount)),
                AltarResult.CODEC.fieldOf("result").forGetter(r -> r.result)
                ).apply(inst, (center, top, left, right, bottom, essence, result) -> {
                    // The list starts filled with Ingredient.EMPTY, and each decoded slot is
                    // written to its fixed index. For example, a recipe giving only center and top
                    // leaves indices 2 to 4 empty.
                    NonNullList<Ingredient> ingredients = NonNullList.withSize(5, Ingredient.EMPTY);
                    ingredients.set(0, center);
                    ingredients.set(1, top);
                    ingredients.set(2, left);
                    ingredients.set(3, right);
                    ingredients.set(4, bottom);
                    return new SpiritAltarRecipe(ingredients, essence.type(), essence.amount(), result);
                }
        ));

        /**
         * Delegates to AltarResult's own network methods, writing through toNetwork and reading
         * through fromNetwork.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, AltarResult> RESULT_STREAM_CODEC = StreamCodec.of(
                (buf, result) -> result.toNetwork(buf), AltarResult::fromNetwork
        );

        /**
         * The ingredient list is sent with its length, followed by essence type, amount and
         * result. On receipt, the list is wrapped with NonNullList.copyOf so the recipe again
         * holds a NonNullList of the received size.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, SpiritAltarRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list()), r -> r.ingredients,
                NeoForgeStreamCodecs.enumCodec(SpiritType.class), r -> r.essenceType,
                ByteBufCodecs.VAR_INT, r -> r.essenceAmount,
                RESULT_STREAM_CODEC, r -> r.result,
                (ingredients, essenceType, essenceAmount, result) -> new SpiritAltarRecipe(NonNullList.copyOf(ingredients), essenceType, essenceAmount, result)
        );

        @Override
        public MapCodec<SpiritAltarRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, SpiritAltarRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
