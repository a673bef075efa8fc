package net.dries007.tfc.common.blocks.devices;

import com.mojang.serialization.MapCodec;
import net.dries007.tfc.common.blockentities.PlacedItemBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** Stand-in for TerraFirmaCraft's PlacedItemBlock (host code, not rebuilt here): items on the ground; one state flag per occupied slot. */
public class PlacedItemBlock extends BaseEntityBlock {
    public static final BooleanProperty[] ITEMS = {BooleanProperty.create("item0"), BooleanProperty.create("item1"),
            BooleanProperty.create("item2"), BooleanProperty.create("item3")};

    public PlacedItemBlock(Properties properties) {
        super(properties);
        BlockState state = stateDefinition.any();
        for (BooleanProperty item : ITEMS) state = state.setValue(item, false);
        registerDefaultState(state);
    }

    /** The state with its slot flags matching the block entity's contents. */
    public static BlockState updateStateValues(LevelAccessor level, BlockPos pos, BlockState state) {
        if (level.getBlockEntity(pos) instanceof PlacedItemBlockEntity placed) {
            for (int i = 0; i < ITEMS.length; i++) {
                state = state.setValue(ITEMS[i], !placed.getInventory().getStackInSlot(i).isEmpty());
            }
        }
        return state;
    }

    public static boolean isEmptyContents(BlockState state) {
        for (BooleanProperty item : ITEMS) {
            if (state.getValue(item)) return false;
        }
        return true;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ITEMS);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return simpleCodec(PlacedItemBlock::new);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PlacedItemBlockEntity(pos, state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof PlacedItemBlockEntity placed) {
            for (int i = 0; i < placed.getInventory().getSlots(); i++) {
                popResource(level, pos, placed.getInventory().getStackInSlot(i));
            }
        }
        super.onRemove(state, level, pos, newState, moved);
    }
}
