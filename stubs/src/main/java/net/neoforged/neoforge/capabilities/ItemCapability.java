package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Stand-in for NeoForge's ItemCapability (host code, not rebuilt here): only what the mod calls. */
// ItemStack.getCapability(cap) answers with cap.getCapability(stack, null).
public final class ItemCapability<T, C> {
    private final ResourceLocation name;
    private final Map<Item, ICapabilityProvider<ItemStack, C, T>> providers = new HashMap<>();

    private ItemCapability(ResourceLocation name) { this.name = name; }

    public static <T> ItemCapability<T, Void> createVoid(ResourceLocation name, Class<T> type) { return new ItemCapability<>(name); }

    void register(ICapabilityProvider<ItemStack, C, T> provider, Item... items) {
        for (Item item : items) providers.put(item, provider);
    }

    /** The capability of the stack, from the provider registered for its item, or null. */
    public T getCapability(ItemStack stack, C context) {
        ICapabilityProvider<ItemStack, C, T> provider = stack.isEmpty() ? null : providers.get(stack.getItem());
        return provider == null ? null : provider.getCapability(stack, context);
    }

    @Override public String toString() { return "Capability[" + name + "]"; }
}
