package net.bribevo.tfc_spirits.block;

import java.util.List;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.bribevo.tfc_spirits.block.entity.SoulLanternBlockEntity;
import net.bribevo.tfc_spirits.item.FireStarters;
import net.bribevo.tfc_spirits.item.SoulLanternBlockItem;
import net.bribevo.tfc_spirits.item.SpiritSealItem;
import net.bribevo.tfc_spirits.spirit.SpiritData;

/**
 * Soul lantern. Fed spirits from seals and lit with a fire starter, it burns its essence down on
 * the calendar (checked on random ticks). Its item keeps the remaining charge.
 */
public class SoulLanternBlock extends BaseEntityBlock {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /** Burning light-spirit fuel. */
    public static final BooleanProperty BRIGHT = BooleanProperty.create("bright");

    public SoulLanternBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(LIT, false).setValue(BRIGHT, false));
    }

    /** Full light on light-spirit fuel, a soul flame's 10 on any other, none while out. */
    public static int lightLevel(BlockState state) {
        if (!state.getValue(LIT)) return 0;
        return state.getValue(BRIGHT) ? 15 : 10;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return simpleCodec(SoulLanternBlock::new);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, BRIGHT);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SoulLanternBlockEntity(pos, state);
    }

    /** Random ticks burn off the calendar time elapsed since the last check. */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.getBlockEntity(pos) instanceof SoulLanternBlockEntity lantern) {
            lantern.checkHasRanOut();
        }
    }

    /** A filled seal feeds its spirit in; a fire starter lights a fuelled, unlit lantern. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                               Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof SoulLanternBlockEntity lantern)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (stack.getItem() instanceof SpiritSealItem) {
            // extractSpirit reads the top spirit of a greater seal too; an empty seal gives null.
            SpiritData spirit = SpiritData.fromTag(SpiritSealItem.extractSpirit(stack));
            if (spirit == null) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            // The seal is emptied only when the lantern took the spirit (not past its cap).
            if (!level.isClientSide() && lantern.feed(spirit)) {
                SpiritSealItem.emptySeal(stack);
                level.playSound(null, pos, SoundEvents.SOUL_ESCAPE.value(), SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        if (FireStarters.isFireSource(stack) && !state.getValue(LIT) && lantern.hasFuel()) {
            if (!level.isClientSide()) {
                level.setBlock(pos, state.setValue(LIT, true).setValue(BRIGHT, lantern.isBright()), Block.UPDATE_ALL);
                // Burning starts now, so the time the lantern stood unlit is not charged.
                lantern.resetCounter();
                FireStarters.consume(stack, player, hand);
                level.playSound(null, pos, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 1.0F, 1.2F);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** Before the block goes, the calendar time since the last check is burnt off, so the drop carries what is left. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (level.getBlockEntity(pos) instanceof SoulLanternBlockEntity lantern) lantern.checkHasRanOut();
        return super.playerWillDestroy(level, pos, state, player);
    }

    /** The lantern's own drop carries its remaining charge. */
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        List<ItemStack> drops = super.getDrops(state, params);
        if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof SoulLanternBlockEntity lantern) {
            for (ItemStack drop : drops) {
                if (drop.is(asItem())) SoulLanternBlockItem.writeCharge(drop, lantern);
            }
        }
        return drops;
    }
}
