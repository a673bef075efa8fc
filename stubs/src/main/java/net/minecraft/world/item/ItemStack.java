/*
 * Models an item stack as an item, a count and a map of the data components set on the stack
 * itself, saved and sent over the network as JSON.
 */
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.ItemCapability;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Stand-in for Minecraft's ItemStack (host code, not rebuilt here): only what the mod calls. */
public final class ItemStack {
    private static final Logger LOGGER = LoggerFactory.getLogger(ItemStack.class);
    public static final ItemStack EMPTY = new ItemStack(null, 0, new LinkedHashMap<>());

    /** The components that are saved, with their codecs; others live only in memory. */
    private static final Map<DataComponentType<?>, Codec<?>> SAVED = Map.of(
            DataComponents.CUSTOM_DATA, CustomData.CODEC,
            DataComponents.BLOCK_ENTITY_DATA, CustomData.CODEC,
            DataComponents.ENCHANTMENTS, ItemEnchantments.CODEC,
            DataComponents.DAMAGE, Codec.INT,
            DataComponents.MAX_DAMAGE, Codec.INT);

    /** {"id": item, "count": n (default 1), "components": {type: value}}; never empty. */
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::read, ItemStack::write);

    /** Count as a var-int (0 for empty), then the stack as JSON text. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        // The stack crosses the network as JSON text here, not as Minecraft's binary item id and
        // component patch.
        buf.writeVarInt(stack.isEmpty() ? 0 : stack.count);
        if (!stack.isEmpty()) buf.writeUtf(CODEC.write(stack).getOrThrow().toString());
    }, buf -> {
        int count = buf.readVarInt();
        return count <= 0 ? EMPTY : CODEC.read(JsonParser.parseString(buf.readUtf())).getOrThrow().copyWithCount(count);
    });
    public static final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> OPTIONAL_LIST_STREAM_CODEC =
            OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list());

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, new LinkedHashMap<>());
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { grow(-amount); }

    /** Takes up to amount items off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count, new LinkedHashMap<>(components));
    }

    /**
     * Reads the item's field, so a MAX_STACK_SIZE component on the stack has no effect in this
     * stub, unlike Minecraft, where the stack's components decide.
     */
    public int getMaxStackSize() {
        return getItem().maxStackSize;
    }

    // Data components

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        // Only components set on this stack are found; unlike Minecraft, the item's own defaults
        // are not merged in, so a fresh stack gives null here for any type.
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    /** Sets a component (null removes it) and gives the previous value; the shared EMPTY stack stays as it is. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return this == EMPTY ? null : (T) components.remove(type);
    }

    // Damage

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, getItem().maxDamage);
    }

    public boolean isDamageableItem() {
        return getMaxDamage() > 0;
    }

    public int getDamageValue() {
        return getOrDefault(DataComponents.DAMAGE, 0);
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    /** Wears the item held by an entity in that slot; the entity is told when it breaks. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (entity.level() instanceof ServerLevel level) {
            hurtAndBreak(amount, level, entity, item -> entity.onEquippedItemBroken(item, slot));
        }
    }

    /**
     * Adds damage; at the max damage one item breaks off the stack and onBreak gets the item.
     * Creative players wear nothing.
     */
    public void hurtAndBreak(int amount, ServerLevel level, LivingEntity entity, Consumer<Item> onBreak) {
        if (!isDamageableItem() || entity instanceof Player player && player.getAbilities().instabuild) return;
        // Unbreaking never lowers the damage in this stub, unlike Minecraft, where enchantments
        // can reduce or cancel it.
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            Item item = getItem();
            shrink(1);
            setDamageValue(0);
            onBreak.accept(item);
        }
    }

    // Identity and tags

    public boolean is(Item item) {
        return getItem() == item;
    }

    public boolean is(TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.isInTag(tag, getItem());
    }

    public boolean isEnchanted() {
        return !getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    /** A NeoForge capability of the stack (such as its fluid handler), or null. */
    public <T> T getCapability(ItemCapability<T, Void> capability) {
        return capability.getCapability(this, null);
    }

    public Component getHoverName() {
        return getItem().getName(this);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    // Use

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot, selected);
    }

    // Saving

    /** The stack as NBT; an empty tag for an empty stack. */
    public Tag saveOptional(HolderLookup.Provider registries) {
        return isEmpty() ? new CompoundTag() : CODEC.encodeStart(NbtOps.INSTANCE, this).getOrThrow();
    }

    /** Writes the (non-empty) stack's fields into the prefix compound and returns it. */
    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        return ((CompoundTag) prefix).merge((CompoundTag) CODEC.encodeStart(NbtOps.INSTANCE, this).getOrThrow());
    }

    /** Reads a stack saved by saveOptional; EMPTY for an empty or unreadable tag. */
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        if (tag.isEmpty()) return EMPTY;
        return CODEC.parse(NbtOps.INSTANCE, tag).resultOrPartial(e -> LOGGER.error("Tried to load invalid item: {}", e)).orElse(EMPTY);
    }

    private static DataResult<ItemStack> read(JsonElement json) {
        if (!(json instanceof JsonObject obj) || !obj.has("id")) return DataResult.error(() -> "Not an item stack: " + json);
        ResourceLocation id = ResourceLocation.tryParse(obj.get("id").getAsString());
        Optional<Item> item = id == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(id);
        if (item.isEmpty() || item.get() == Items.AIR) return DataResult.error(() -> "Unknown or empty item: " + obj.get("id"));
        // Any count is accepted here, while Minecraft's codec limits it to 1 to 99.
        ItemStack stack = new ItemStack(item.get(), obj.has("count") ? obj.get("count").getAsInt() : 1);
        if (obj.get("components") instanceof JsonObject saved) {
            for (Map.Entry<String, JsonElement> e : saved.entrySet()) {
                DataComponentType<?> type = SAVED.keySet().stream().filter(t -> t.toString().equals(e.getKey())).findFirst().orElse(null);
                if (type == null) return DataResult.error(() -> "Unknown component " + e.getKey());
                DataResult<?> value = SAVED.get(type).read(e.getValue());
                if (value.isError()) return DataResult.error(() -> e.getKey() + ": " + value.message().orElse(""));
                stack.components.put(type, value.getOrThrow());
            }
        }
        return DataResult.success(stack);
    }

    @SuppressWarnings("unchecked")
    private static DataResult<JsonElement> write(ItemStack stack) {
        if (stack.isEmpty()) return DataResult.error(() -> "Empty stack");
        JsonObject obj = new JsonObject();
        obj.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
        obj.addProperty("count", stack.count);
        JsonObject saved = new JsonObject();
        for (Map.Entry<DataComponentType<?>, Object> e : stack.components.entrySet()) {
            Codec<Object> codec = (Codec<Object>) SAVED.get(e.getKey());
            // Components outside SAVED are silently dropped, unlike Minecraft, which writes every
            // persistent component.
            if (codec != null) saved.add(e.getKey().toString(), codec.write(e.getValue()).getOrThrow());
        }
        if (saved.size() > 0) obj.add("components", saved);
        return DataResult.success(obj);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
