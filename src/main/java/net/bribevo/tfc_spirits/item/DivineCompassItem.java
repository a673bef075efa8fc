package net.bribevo.tfc_spirits.item;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.bribevo.tfc_spirits.gui.DivineCompassMenu;
import net.bribevo.tfc_spirits.spirit.God;

import org.jetbrains.annotations.Nullable;

/**
 * Aims at a chosen God's shrine. The search result is cached on the stack together
 * with where it was searched from; while held, the search is re-run only when the
 * bearer changes dimension or drifts far enough from that point.
 */
public class DivineCompassItem extends Item {
    /** Shrine search radius, in chunks. */
    private static final int SEARCH_RADIUS_CHUNKS = 100;

    /** Re-run the shrine search once the player has drifted this many blocks from
     *  where it last searched. */
    private static final double RESEARCH_DISTANCE = 128.0;

    /** Ticks between refresh checks while held. */
    private static final long REFRESH_INTERVAL = 40L;

    /** Serialized name of the chosen God. */
    public static final String TAG_TARGET = "Target";
    /** Long-packed location of the shrine found for {@link #TAG_TARGET}, when one is in range. */
    public static final String TAG_POS = "TargetPos";
    /** Dimension id the cached search was made in. */
    public static final String TAG_DIM = "TargetDim";
    /** Long-packed search origin the cached shrine was located from (re-search when drifted). */
    public static final String TAG_FROM = "SearchedFrom";

    public DivineCompassItem(Item.Properties properties) {
        super(properties);
    }

    /** The compass in the player's hand (main first), or {@link ItemStack#EMPTY}. */
    public static ItemStack findHeld(Player player) {
        if (player.getMainHandItem().getItem() instanceof DivineCompassItem) return player.getMainHandItem();
        if (player.getOffhandItem().getItem() instanceof DivineCompassItem) return player.getOffhandItem();
        return ItemStack.EMPTY;
    }

    /** The God this compass is set to hunt, or {@code null} if it hasn't been set yet. */
    @Nullable
    public static God targetOf(ItemStack stack) {
        // A stack with no custom data reports no target without reading any name.
        return stack.has(DataComponents.CUSTOM_DATA)
                ? God.byName(tagOf(stack).getString(TAG_TARGET)) : null;
    }

    private static CompoundTag tagOf(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    /** Set the target and run the first shrine search from here. */
    public static void setTarget(ItemStack stack, God god, ServerLevel level, BlockPos from) {
        // The target is written first because search reads the God back from the stack.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString(TAG_TARGET, god.getSerializedName()));
        search(stack, level, from);
    }

    /** Re-run the shrine search only if it has never run, was made in another dimension,
     *  or the bearer has drifted past {@link #RESEARCH_DISTANCE} from the searched point. */
    private static void refresh(ItemStack stack, ServerLevel level, BlockPos from) {
        // There is nothing to search for until a God has been chosen.
        if (targetOf(stack) == null) return;
        CompoundTag tag = tagOf(stack);
        String dim = level.dimension().location().toString();
        // Any one condition is enough: no stored origin, a different dimension id, or drift
        // measured as squared distance. With 128 blocks, distSqr must exceed 16384.
        boolean needsSearch = !tag.contains(TAG_FROM) || !dim.equals(tag.getString(TAG_DIM))
                || BlockPos.of(tag.getLong(TAG_FROM)).distSqr(from) > RESEARCH_DISTANCE * RESEARCH_DISTANCE;
        if (needsSearch) search(stack, level, from);
    }

    private static void search(ItemStack stack, ServerLevel level, BlockPos from) {
        God god = targetOf(stack);
        if (god == null) return;
        BlockPos found = locateShrine(level, from, god);
        // The origin and dimension are stored even when nothing is found. A miss is then not
        // retried every 40 ticks, only after a dimension change or 128 blocks of drift.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putLong(TAG_FROM, from.asLong());
            tag.putString(TAG_DIM, level.dimension().location().toString());
            // A position left over from an earlier search would otherwise still show as found.
            if (found == null) tag.remove(TAG_POS); else tag.putLong(TAG_POS, found.asLong());
        });
    }

    /** Nearest shrine of the God within range, or {@code null} if the structure isn't
     *  registered or none is found. */
    @Nullable
    public static BlockPos locateShrine(ServerLevel level, BlockPos from, God god) {
        // The structure id is tfc_spirits:shrine/ followed by the God's serialized name.
        ResourceKey<Structure> key = ResourceKey.create(Registries.STRUCTURE,
                ResourceLocation.fromNamespaceAndPath("tfc_spirits", "shrine/" + god.getSerializedName()));
        Optional<Holder.Reference<Structure>> holder = level.registryAccess().registryOrThrow(Registries.STRUCTURE).getHolder(key);
        // An unregistered shrine structure is treated the same as no shrine in range.
        if (holder.isEmpty()) return null;
        // The search radius of 100 is in chunks, not blocks. Passing false lets shrines that were
        // already generated count as hits.
        Pair<BlockPos, Holder<Structure>> hit = level.getChunkSource().getGenerator()
                .findNearestMapStructure(level, HolderSet.direct(holder.get()), from, SEARCH_RADIUS_CHUNKS, false);
        return hit == null ? null : hit.getFirst();
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Only the server searches, and only a player supplies the bearer position.
        if (level.isClientSide() || !(level instanceof ServerLevel serverLevel) || !(entity instanceof Player player)) return;
        // Only the selected hotbar stack or the exact offhand stack is checked. The offhand
        // comparison is by identity, so an equal stack in another slot does not count.
        if (!selected && player.getOffhandItem() != stack) return;
        // The gate is keyed on world game time, so checks run every 40 ticks, which is two seconds
        // at 20 ticks per second.
        if (serverLevel.getGameTime() % REFRESH_INTERVAL != 0L) return;
        refresh(stack, serverLevel, player.blockPosition());
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            // No stack is handed to the menu, which finds the compass in the player's hands again
            // when a button is clicked.
            serverPlayer.openMenu(new SimpleMenuProvider((id, inv, p) -> new DivineCompassMenu(id, inv),
                    Component.translatable("gui.tfc_spirits.divine_compass")));
        }
        // The result is success on the client and consume on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        God god = targetOf(stack);
        if (god == null) {
            tooltip.add(Component.translatable("item.tfc_spirits.divine_compass.unset")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        tooltip.add(Component.translatable("item.tfc_spirits.divine_compass.seeking", god.getDisplayName())
                .withStyle(ChatFormatting.GRAY));
        // Found only means the last search located a shrine within range of where it searched.
        boolean found = tagOf(stack).contains(TAG_POS);
        tooltip.add(Component.translatable(found ? "item.tfc_spirits.divine_compass.found"
                        : "item.tfc_spirits.divine_compass.lost", god.getDisplayName())
                .withStyle(found ? ChatFormatting.AQUA : ChatFormatting.DARK_GRAY));
    }
}
