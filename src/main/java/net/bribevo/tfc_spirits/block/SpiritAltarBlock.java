package net.bribevo.tfc_spirits.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.bribevo.tfc_spirits.block.entity.SpiritAltarBlockEntity;
import net.bribevo.tfc_spirits.item.HolyStaffItem;

/**
 * Spirit altar. A bone or a holy staff performs the craft; any other click opens the altar's menu.
 * Breaking it drops its five slots.
 */
public class SpiritAltarBlock extends BaseEntityBlock {

    public SpiritAltarBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return simpleCodec(SpiritAltarBlock::new);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SpiritAltarBlockEntity(pos, state);
    }

    /** The crafting catalysts, a bone or any holy staff, try the craft. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                               Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(stack.is(Items.BONE) || stack.getItem() instanceof HolyStaffItem)
                || !(level.getBlockEntity(pos) instanceof SpiritAltarBlockEntity altar)) {
            // Everything else falls through to useWithoutItem, which opens the menu.
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // tryCraft does nothing on the client; the server crafts and plays the effects.
        altar.tryCraft(player);
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    /** Opens the altar menu; the position goes along so the client menu finds the altar. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof SpiritAltarBlockEntity altar) {
            player.openMenu(altar, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only a real removal drops the slots, not a change to another state of this block.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof SpiritAltarBlockEntity altar) {
            altar.drops();
        }
        super.onRemove(state, level, pos, newState, moved);
    }
}
