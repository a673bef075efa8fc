package net.bribevo.tfc_spirits.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.bribevo.tfc_spirits.block.entity.GoldenBrazierBlockEntity;
import net.bribevo.tfc_spirits.item.FireStarters;
import net.bribevo.tfc_spirits.registry.ModBlockEntities;
import net.bribevo.tfc_spirits.registry.ModTags;

import org.jetbrains.annotations.Nullable;

/**
 * Golden brazier. Offerings go in one at a time and an empty hand takes the last one back; covering
 * items pile on top of them, and a fire starter lights the burn that sacrifices them to the statue
 * beside it.
 */
public class GoldenBrazierBlock extends BaseEntityBlock {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /** How many coverings lie over the offerings; the burn resets it to 0. */
    public static final IntegerProperty COVER = IntegerProperty.create("cover", 0, GoldenBrazierBlockEntity.MAX_COVER);

    public GoldenBrazierBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(LIT, false).setValue(COVER, 0));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return simpleCodec(GoldenBrazierBlock::new);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, COVER);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GoldenBrazierBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The server counts the burn down; the client only draws smoke and flames.
        return level.isClientSide()
                ? createTickerHelper(type, ModBlockEntities.GOLDEN_BRAZIER.get(), GoldenBrazierBlockEntity::clientTick)
                : createTickerHelper(type, ModBlockEntities.GOLDEN_BRAZIER.get(), GoldenBrazierBlockEntity::serverTick);
    }

    /** Fire starter lights, a covering item covers, anything else is offered. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                               Player player, InteractionHand hand, BlockHitResult hit) {
        // An empty hand falls through to useWithoutItem, which takes an offering back.
        if (stack.isEmpty() || !(level.getBlockEntity(pos) instanceof GoldenBrazierBlockEntity brazier)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (FireStarters.isFireSource(stack)) {
            if (!level.isClientSide()) {
                level.setBlock(pos, state.setValue(LIT, true), Block.UPDATE_ALL);
                // Lighting a lit brazier starts the fire over at its full length.
                brazier.light();
                FireStarters.consume(stack, player, hand);
                level.playSound(null, pos, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        if (stack.is(ModTags.Items.BRAZIER_COVERING)) {
            int cover = state.getValue(COVER);
            // A full cover refuses the click and leaves the stack as it was.
            if (cover >= GoldenBrazierBlockEntity.MAX_COVER) {
                return ItemInteractionResult.CONSUME;
            }
            if (!level.isClientSide()) {
                level.setBlock(pos, state.setValue(COVER, cover + 1), Block.UPDATE_ALL);
                if (!player.isCreative()) stack.shrink(1);
                level.playSound(null, pos, SoundEvents.GRASS_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        if (!level.isClientSide()) {
            // One item goes in; a full brazier leaves the stack as it was.
            ItemStack single = stack.copyWithCount(1);
            if (!brazier.placeOffering(single)) {
                return ItemInteractionResult.CONSUME;
            }
            if (!player.isCreative()) stack.shrink(1);
            level.playSound(null, pos, SoundEvents.WOOL_PLACE, SoundSource.BLOCKS, 0.9F, 0.9F);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    /** An empty hand takes back the most recently placed offering. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof GoldenBrazierBlockEntity brazier) || brazier.isEmpty()) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) {
            ItemStack taken = brazier.removeLastOffering();
            if (!player.getInventory().add(taken)) {
                // What doesn't fit is dropped by the player rather than lost.
                player.drop(taken, false);
            }
            level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.6F, 1.0F);
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Lighting and covering change the state but keep the block, so only a real removal drops.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof GoldenBrazierBlockEntity brazier) {
            brazier.drops();
        }
        super.onRemove(state, level, pos, newState, moved);
    }
}
