/*
 * Crucifix block with a single ENCHANTED state flag that starts false. The block entity it creates
 * is ticked only on the server, through CrucifixBlockEntity.serverTick. Using an item that
 * HolyStaffItem.isLightSource accepts on an unenchanted crucifix sets the flag on the server,
 * spends the item, and plays a sound and particles. Every other click passes on to the default
 * interaction.
 */
package net.bribevo.tfc_spirits.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.bribevo.tfc_spirits.block.entity.CrucifixBlockEntity;
import net.bribevo.tfc_spirits.item.HolyStaffItem;
import net.bribevo.tfc_spirits.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * Crucifix. Its block entity repels shades; a charged holy staff (or another light source) spends
 * its light to enchant it, widening the aura and making it smite.
 */
public class CrucifixBlock extends BaseEntityBlock {
    /**
     * Kept in the block state rather than the block entity, so the enchantment is part of the
     * placed state itself.
     */
    public static final BooleanProperty ENCHANTED = BooleanProperty.create("enchanted");

    public CrucifixBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ENCHANTED, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // The codec rebuilds the block from its Properties alone, which works because the
        // constructor takes nothing else.
        return simpleCodec(CrucifixBlock::new);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without ENCHANTED added here, the setValue calls in the constructor and useItemOn would
        // throw, since the property would not belong to this block's states.
        builder.add(ENCHANTED);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders as INVISIBLE by default, so MODEL is needed for the block model
        // to draw.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CrucifixBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The aura is server-side only.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.CRUCIFIX.get(), CrucifixBlockEntity::serverTick);
    }

    /** A light source enchants a plain crucifix and is spent doing so. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                               Player player, InteractionHand hand, BlockHitResult hit) {
        // An enchanted crucifix or a non-light item leaves the stack untouched and lets the
        // default block interaction run.
        if (state.getValue(ENCHANTED) || !HolyStaffItem.isLightSource(stack)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // Only the server changes the state and spends the item; the client still returns success
        // below so the hand swings.
        if (!level.isClientSide()) {
            level.setBlock(pos, state.setValue(ENCHANTED, true), Block.UPDATE_ALL);
            // A charged staff loses its charge; a seal holding a light spirit is emptied.
            HolyStaffItem.spend(stack);
            level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.8F, 1.6F);
            if (level instanceof ServerLevel server) {
                // sendParticles exists only on ServerLevel, hence the pattern check; the burst
                // centres at x+0.5, y+0.9, z+0.5, so block (10, 64, -3) gives (10.5, 64.9, -2.5).
                server.sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5, pos.getY() + 0.9, pos.getZ() + 0.5,
                        30, 0.2, 0.4, 0.2, 0.05);
            }
        }
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server.
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }
}
