/*
 * Keeps up to eight spirit tags of one type as a list in the stack's custom data, used as a stack
 * whose top is the last entry. push goes through canAccept, which checks capacity, parses the tag
 * and compares its type with the lock. pop removes the top and drops both the list and the lock
 * once it empties, so an empty seal takes any type again. Right-click rotates the list, and the
 * tooltip lists the spirits top first.
 */
package net.bribevo.tfc_spirits.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.bribevo.tfc_spirits.spirit.SpiritData;
import net.bribevo.tfc_spirits.spirit.SpiritType;

import org.jetbrains.annotations.Nullable;

/**
 * The greater seal: a stack of up to eight spirits of a single type.
 *
 * <p>The first spirit's type becomes the seal's type and later spirits must match
 * it. The list is kept under {@code "Spirits"}, its last entry being the top, and
 * {@code "SealType"} holds the locked type.</p>
 *
 * <p>Right-click rotates the top spirit to the bottom.</p>
 */
public class GreaterSpiritSealItem extends SpiritSealItem {
    /**
     * Enforced in canAccept before every push, so push never grows the list past eight.
     */
    public static final int CAPACITY = 8;

    public static final String TAG_SPIRITS = "Spirits";
    public static final String TAG_SEAL_TYPE = "SealType";

    public GreaterSpiritSealItem(Properties properties) {
        super(properties);
    }

    private static ListTag spiritList(ItemStack stack) {
        // A missing key reads as an empty list, so count, peek, pop and cycle treat a seal never
        // written to as empty.
        return tagOf(stack).getList(TAG_SPIRITS, net.minecraft.nbt.Tag.TAG_COMPOUND);
    }

    public static int count(ItemStack stack) {
        return spiritList(stack).size();
    }

    /** The single type this seal holds, or null when none is locked. */
    @Nullable
    public static SpiritType sealType(ItemStack stack) {
        CompoundTag tag = tagOf(stack);
        if (!tag.contains(TAG_SEAL_TYPE)) return null;
        return SpiritType.byName(tag.getString(TAG_SEAL_TYPE));
    }

    /** A copy of the spirit on top of the stack, or null when empty. */
    @Nullable
    public static CompoundTag peek(ItemStack stack) {
        ListTag list = spiritList(stack);
        // Returns a copy of the last entry, index 2 when three spirits are stored.
        return list.isEmpty() ? null : list.getCompound(list.size() - 1).copy();
    }

    public static boolean canAccept(ItemStack stack, @Nullable CompoundTag spirit) {
        // A null tag, a full seal or a tag SpiritData cannot parse is refused; otherwise any type
        // is taken while unlocked, and after that only the locked type.
        if (spirit == null || count(stack) >= CAPACITY) return false;
        SpiritData data = SpiritData.fromTag(spirit);
        if (data == null) return false;
        SpiritType locked = sealType(stack);
        return locked == null || locked == data.type();
    }

    /** Append a captured spirit, locking the seal to its type. */
    public static boolean push(ItemStack stack, @Nullable CompoundTag spirit) {
        if (!canAccept(stack, spirit)) return false;
        SpiritData data = SpiritData.fromTag(spirit);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            ListTag list = tag.getList(TAG_SPIRITS, net.minecraft.nbt.Tag.TAG_COMPOUND);
            // A copy is stored, so later edits to the caller's tag do not reach the seal.
            list.add(spirit.copy());
            tag.put(TAG_SPIRITS, list);
            // Written on every push, but canAccept only admits the locked type, so the first
            // spirit sets the lock and later pushes rewrite the same value.
            tag.putString(TAG_SEAL_TYPE, data.type().getSerializedName());
        });
        return true;
    }

    /** Remove and return the spirit on top; clears the type lock with the last one. */
    @Nullable
    public static CompoundTag pop(ItemStack stack) {
        ListTag current = spiritList(stack);
        if (current.isEmpty()) return null;
        // The top is copied before the update removes it, so the returned tag outlives the
        // removal.
        CompoundTag spirit = current.getCompound(current.size() - 1).copy();
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            ListTag list = tag.getList(TAG_SPIRITS, net.minecraft.nbt.Tag.TAG_COMPOUND);
            list.remove(list.size() - 1);
            // Popping the only spirit removes the list and the lock together, so sealType then
            // returns null and canAccept takes any type.
            if (list.isEmpty()) {
                tag.remove(TAG_SPIRITS);
                tag.remove(TAG_SEAL_TYPE);
            } else {
                tag.put(TAG_SPIRITS, list);
            }
        });
        return spirit;
    }

    /**
     * Moves the top entry to index 0: spirits A, B, C with C on top become C, A, B, making B the
     * new top. Fewer than two spirits change nothing and report false.
     */
    private static boolean cycle(ItemStack stack) {
        if (count(stack) < 2) return false;
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            ListTag list = tag.getList(TAG_SPIRITS, net.minecraft.nbt.Tag.TAG_COMPOUND);
            CompoundTag top = list.getCompound(list.size() - 1).copy();
            list.remove(list.size() - 1);
            list.add(0, top);
            tag.put(TAG_SPIRITS, list);
        });
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // With nothing to rotate the use passes, so no sound plays and the use does not count as a
        // success.
        if (!cycle(stack)) return InteractionResultHolder.pass(stack);
        // cycle runs on both sides; only the server plays the chime, with a null player so
        // everyone nearby hears it.
        if (!level.isClientSide()) level.playSound(null, player.blockPosition(),
                SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS,
                0.6f, 1.4f);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        ListTag list = spiritList(stack);
        if (list.isEmpty()) {
            tooltip.add(Component.literal("Empty").withStyle(ChatFormatting.DARK_GRAY));
            tooltip.add(Component.literal("Holds 8 spirits of one essence").withStyle(ChatFormatting.DARK_GRAY));
            return;
        }
        SpiritType locked = sealType(stack);
        // When sealType returns null the header still shows a name, Unknown, beside the count.
        Component typeName = locked == null ? Component.literal("Unknown") : locked.getDisplayName();
        tooltip.add(typeName.copy().withStyle(ChatFormatting.GRAY)
                .append(Component.literal(" " + list.size() + "/" + CAPACITY).withStyle(ChatFormatting.AQUA)));
        // List the top of the stack first.
        for (int i = list.size() - 1; i >= 0; i--) {
            SpiritData data = SpiritData.fromTag(list.getCompound(i));
            // An entry SpiritData cannot parse still shows its raw SpiritName string, which may be
            // empty.
            String name = data != null ? data.name() : list.getCompound(i).getString("SpiritName");
            Component line = Component.literal(" " + name)
                    .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC);
            // Only the last index, the entry peek and pop would take, gets the gold marker; the
            // rest are indented to line up with it.
            if (i == list.size() - 1) {
                tooltip.add(Component.literal("> ").withStyle(ChatFormatting.GOLD).append(line));
            } else {
                tooltip.add(Component.literal("  ").append(line));
            }
        }
    }
}
