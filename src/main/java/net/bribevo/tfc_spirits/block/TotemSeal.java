package net.bribevo.tfc_spirits.block;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;
import net.bribevo.tfc_spirits.item.GreaterSpiritSealItem;
import net.bribevo.tfc_spirits.item.SpiritSealItem;

/** Which kind of spirit seal a stack holds: none, a plain seal or a greater one. */
public enum TotemSeal implements StringRepresentable {
    NONE("none"),
    SEAL("seal"),
    GREATER("greater");

    private final String name;

    TotemSeal(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /**
     * An empty stack or any item that is not a SpiritSealItem gives NONE, so GREATER needs the
     * item to pass both checks.
     */
    public static TotemSeal of(ItemStack stack) {
        if (stack.isEmpty() || !(stack.getItem() instanceof SpiritSealItem)) {
            return NONE;
        }
        return stack.getItem() instanceof GreaterSpiritSealItem ? GREATER : SEAL;
    }
}
