package net.bribevo.tfc_spirits.recipe;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/**
 * What the altar produces.
 *
 * Three kinds:
 *
 * <ul>
 *   <li>{@link ItemResult}: a literal stack</li>
 *   <li>{@link EnchantResult}: the slotted item back with the listed
 *       enchantments upgraded on it</li>
 *   <li>{@link FluidResult}: the slotted item back with its tanks
 *       emptied and filled with one fluid</li>
 * </ul>
 */
public abstract class AltarResult {
    /** Fill a container up to the brim */
    private static final int FILL_AMOUNT = 100_000;

    /**
     * Best-effort preview for when nothing is slotted yet: literal items as
     * is, transforms applied to the first candidate of their slot's
     * ingredient.
     */
    public abstract ItemStack preview(NonNullList<Ingredient> ingredients);

    /** Network tag telling which kind of result follows */
    private enum Kind { ITEM, ENCHANT, FLUID }

    /**
     * Ignores the container entirely: the same stack comes out whatever is slotted.
     */
    private static final class ItemResult extends AltarResult {
        private final ItemStack stack;

        ItemResult(ItemStack stack) {
            this.stack = stack;
        }

        @Override
        public ItemStack assemble(Container container) {
            // Copied on every call, so callers can never alter the stored stack.
            return stack.copy();
        }

        @Override
        public ItemStack preview(NonNullList<Ingredient> ingredients) {
            return stack.copy();
        }

        @Override
        public void toNetwork(RegistryFriendlyByteBuf buf) {
            // writeEnum sends the ordinal, so both sides must declare Kind in the same order.
            buf.writeEnum(Kind.ITEM);
            // The optional codec also accepts an empty stack.
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack);
        }
    }

    public abstract ItemStack assemble(Container container);

    public abstract void toNetwork(RegistryFriendlyByteBuf buf);

    /**
     * Reads each kind in exactly the order its toNetwork writes it.
     */
    public static AltarResult fromNetwork(RegistryFriendlyByteBuf buf) {
        return switch (buf.readEnum(Kind.class)) {
            case ITEM -> new ItemResult(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
            case ENCHANT -> {
                int slot = buf.readVarInt();
                // Insertion order keeps the enchantments in the order they were sent.
                Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();
                for (int i = buf.readVarInt(); i > 0; i--) {
                    // Java evaluates arguments left to right, so the enchantment is read before
                    // its level, matching the write order.
                    enchantments.put(Enchantment.STREAM_CODEC.decode(buf), buf.readVarInt());
                }
                yield new EnchantResult(slot, enchantments);
            }
            // Slot is read before the fluid id, again by left-to-right argument evaluation.
            case FLUID -> new FluidResult(buf.readVarInt(), buf.readResourceLocation());
        };
    }

    /** Shared by the transform recipes: the slotted item itself is the result */
    private abstract static class TransformResult extends AltarResult {
        /**
         * Indexes both the live container and, for previews, the recipe's ingredient list.
         */
        final int slot;

        TransformResult(int slot) {
            this.slot = slot;
        }

        /** Turn one copy of the slotted item into the result */
        abstract ItemStack transform(ItemStack stack);

        @Override
        public ItemStack assemble(Container container) {
            ItemStack in = container.getItem(slot);
            if (in.isEmpty()) {
                // Nothing slotted, nothing to transform
                return ItemStack.EMPTY;
            }

            // The copy leaves the slotted stack untouched.
            ItemStack out = in.copy();
            // The result is always a single item. A slotted stack of 16 still yields one.
            out.setCount(1);
            return transform(out);
        }

        @Override
        public ItemStack preview(NonNullList<Ingredient> ingredients) {
            // An ingredient with no candidates gives an empty preview rather than failing.
            ItemStack[] options = ingredients.get(slot).getItems();
            if (options.length == 0) {
                return ItemStack.EMPTY;
            }

            ItemStack out = options[0].copy();
            out.setCount(1);
            return transform(out);
        }
    }

    private static final class EnchantResult extends TransformResult {
        private final Map<Holder<Enchantment>, Integer> enchantments;

        EnchantResult(int slot, Map<Holder<Enchantment>, Integer> enchantments) {
            super(slot);
            this.enchantments = enchantments;
        }

        @Override
        ItemStack transform(ItemStack stack) {
            // Starts from the enchantments the item already has, so existing ones survive.
            ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(stack));
            // upgrade keeps the higher level. Sharpness 3 on the item with 2 listed stays 3; with
            // 5 listed it becomes 5.
            enchantments.forEach(mutable::upgrade);
            EnchantmentHelper.setEnchantments(stack, mutable.toImmutable());
            return stack;
        }

        @Override
        public void toNetwork(RegistryFriendlyByteBuf buf) {
            buf.writeEnum(Kind.ENCHANT);
            buf.writeVarInt(slot);
            // The count goes first so fromNetwork knows how many pairs to read.
            buf.writeVarInt(enchantments.size());
            enchantments.forEach((enchantment, level) -> {
                Enchantment.STREAM_CODEC.encode(buf, enchantment);
                buf.writeVarInt(level);
            });
        }
    }

    private static final class FluidResult extends TransformResult {
        private final ResourceLocation fluidId;

        FluidResult(int slot, ResourceLocation fluidId) {
            super(slot);
            this.fluidId = fluidId;
        }

        @Override
        ItemStack transform(ItemStack stack) {
            // The id is resolved at assemble time, not at load, so an unknown fluid is not a load
            // error. It ends in an empty result.
            Fluid fluid = BuiltInRegistries.FLUID.get(fluidId);
            if (fluid == null) {
                return ItemStack.EMPTY;
            }

            // Queried on the copy, so draining and filling never touch the slotted item.
            IFluidHandlerItem handler = stack.getCapability(Capabilities.FluidHandler.ITEM);
            if (handler == null) {
                // Not a fluid container, there is nothing to transform
                return ItemStack.EMPTY;
            }

            // Dump whatever was in it, then fill the tanks with the result
            handler.drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.EXECUTE);
            // FILL_AMOUNT is above any ordinary capacity, so the fill stops at the brim. filled is
            // what actually went in.
            int filled = handler.fill(new FluidStack(fluid, FILL_AMOUNT), IFluidHandler.FluidAction.EXECUTE);
            // The handler may hand back a different stack than it was given, so its container is
            // returned. A container that refuses the fluid gives an empty result.
            return filled > 0 ? handler.getContainer() : ItemStack.EMPTY;
        }

        @Override
        public void toNetwork(RegistryFriendlyByteBuf buf) {
            // Slot then fluid id: the order fromNetwork reads them.
            buf.writeEnum(Kind.FLUID);
            buf.writeVarInt(slot);
            buf.writeResourceLocation(fluidId);
        }
    }

    /**
     *  A map codec rather than a codec: a literal stack has its `item` /
     *  `count` as fields on the result object itself.
     */
    public static final MapCodec<ItemStack> ITEM_STACK_MAP = RecordCodecBuilder.mapCodec(instance -> instance.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(ItemStack::getItem),
            ExtraCodecs.POSITIVE_INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount)
    ).apply(instance, (item, count) -> new ItemStack(item, count)));

    /**
     * The stack's item and count become fields on the result object itself.
     */
    private static final Codec<ItemResult> ITEM_CODEC = ITEM_STACK_MAP.codec().xmap(ItemResult::new, result -> result.stack);

    /**
     * Recipes name a slot by its key in {@link SpiritAltarRecipe#SLOT_KEYS},
     * so a recipe naming an unknown slot fails at load.
     */
    private static final Codec<Integer> SLOT_CODEC = Codec.STRING.comapFlatMap(key -> {
        // A slot's index is its position in SLOT_KEYS, so reordering SLOT_KEYS changes which slot
        // a recipe reads.
        for (int i = 0; i < SpiritAltarRecipe.SLOT_KEYS.length; i++) {
            if (SpiritAltarRecipe.SLOT_KEYS[i].equals(key)) {
                return DataResult.success(i);
            }
        }

        return DataResult.error(() -> "Unknown altar slot '" + key + "' in result");
    }, slot -> SpiritAltarRecipe.SLOT_KEYS[slot]);

    /** The complete shape of a transform result; enchant takes precedence over fluid */
    private record Transform(int slot, Optional<Map<Holder<Enchantment>, Integer>> enchant, Optional<ResourceLocation> fluid) {
    }

    /**
     * from_slot is required for every transform. enchant and fluid are each optional here, and
     * their presence is checked below.
     */
    private static final MapCodec<Transform> TRANSFORM_FIELDS = RecordCodecBuilder.mapCodec(instance -> instance.group(
            SLOT_CODEC.fieldOf("from_slot").forGetter(Transform::slot),
            Codec.unboundedMap(Enchantment.CODEC, Codec.INT).optionalFieldOf("enchant").forGetter(Transform::enchant),
            ResourceLocation.CODEC.optionalFieldOf("fluid").forGetter(Transform::fluid)
    ).apply(instance, Transform::new));

    private static final Codec<TransformResult> TRANSFORM_CODEC = TRANSFORM_FIELDS.flatXmap(transform -> {
        // Checked first, so a result listing both enchant and fluid becomes an enchant result and
        // the fluid is ignored.
        if (transform.enchant().isPresent()) {
            // LinkedHashMap keeps the enchantments in a stable order
            Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>(transform.enchant().get());
            // An empty map would leave the item unchanged, so it is rejected at load.
            if (enchantments.isEmpty()) {
                return DataResult.error(() -> "Result 'enchant' must list at least one enchantment");
            }

            return DataResult.success(new EnchantResult(transform.slot(), enchantments));
        }

        if (transform.fluid().isPresent()) {
            return DataResult.success(new FluidResult(transform.slot(), transform.fluid().get()));
        }

        // Neither field is present, and the item codec had already failed.
        return DataResult.error(() -> "Altar result needs one of 'item', 'enchant' or 'fluid'");
    }, result -> DataResult.error(() -> "Altar results are only read from data")).codec();

    /**
     * either tries ITEM_CODEC first: any result with an `item` field is a literal stack, even if
     * it also has `from_slot`. Encoding a transform result always errors, since TRANSFORM_CODEC
     * only decodes.
     */
    public static final Codec<AltarResult> CODEC = Codec.either(ITEM_CODEC, TRANSFORM_CODEC).xmap(
            either -> either.map(item -> item, transform -> transform),
            result -> result instanceof ItemResult item ? Either.left(item) : Either.right((TransformResult) result)
    );
}
