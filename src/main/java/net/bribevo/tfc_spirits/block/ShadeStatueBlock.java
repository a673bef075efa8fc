/*
 * Defines a horizontally facing statue block that shows one ShadeFace, picked at random when
 * placed, and stores spirits in its ShadeStatueBlockEntity. Outline and collision both come from
 * one box per facing. Right-clicking with a filled spirit seal pours the seal's spirits into the
 * statue, and an empty seal draws one spirit back out. Only the server moves spirits; the client
 * just reports success.
 */
package net.bribevo.tfc_spirits.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.bribevo.tfc_spirits.block.entity.ShadeStatueBlockEntity;

import org.jetbrains.annotations.Nullable;

public class ShadeStatueBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /**
     * Block-state property whose values are the ShadeFace serialized names; the default state sets
     * it to TALL_SHADE.
     */
    public static final EnumProperty<ShadeFace> FACE = EnumProperty.create("face", ShadeFace.class);

    // Body hitbox (collision): narrow column, 10px wide at front
    protected static final VoxelShape SHAPE = Block.box(3.0, 0.0, 5.9, 13.0, 16.0, 15.0);

    public ShadeStatueBlock(Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(FACE, ShadeFace.TALL_SHADE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, FACE);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return rotateShape(state.getValue(FACING));
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return rotateShape(state.getValue(FACING));
    }

    private static VoxelShape rotateShape(Direction facing) {
        return switch (facing) {
            // Each case reflects the north box across the block: north spans z 5.9 to 15, so south
            // spans 16 - 15 = 1 to 16 - 5.9 = 10.1, and west and east place those same bounds on
            // the x axis.
            case SOUTH -> Block.box(3.0, 0.0, 1.0, 13.0, 16.0, 10.1);
            case WEST -> Block.box(5.9, 0.0, 3.0, 15.0, 16.0, 13.0);
            case EAST -> Block.box(1.0, 0.0, 3.0, 10.1, 16.0, 13.0);
            // NORTH, and any non-horizontal value, uses the unrotated SHAPE.
            default -> SHAPE;
        };
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        RandomSource random = context.getLevel().getRandom();
        ShadeFace[] faces = ShadeFace.values();
        return this.defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(FACE, faces[random.nextInt(faces.length)]);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Turns the mirror into the rotation it equals for the current facing and reuses rotate,
        // so only FACING changes.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                               Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof ShadeStatueBlockEntity statue) {
            // Any item other than a spirit seal falls through to the default block interaction.
            if (!(stack.getItem() instanceof net.bribevo.tfc_spirits.item.SpiritSealItem)) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }

            if (level.isClientSide()) {
                // The client returns success without touching the seal or the statue; the server
                // pass below does the transfer.
                return ItemInteractionResult.SUCCESS;
            }

            if (net.bribevo.tfc_spirits.item.SpiritSealItem.isFilled(stack)) {
                boolean deposited = false;
                net.minecraft.nbt.CompoundTag spirit;
                // Moves spirits one at a time until the statue is full, the seal yields nothing
                // more, or the statue refuses one. Each accepted spirit is followed by emptySeal
                // on the stack.
                while (!statue.isFull() && (spirit = net.bribevo.tfc_spirits.item.SpiritSealItem.extractSpirit(stack)) != null
                        && statue.addSpirit(spirit)) {
                    net.bribevo.tfc_spirits.item.SpiritSealItem.emptySeal(stack);
                    deposited = true;
                }
                // Sounds play only when at least one spirit moved, so clicking a full statue is
                // silent.
                if (deposited) {
                    level.playSound(null, pos, net.minecraft.sounds.SoundEvents.SOUL_ESCAPE.value(), net.minecraft.sounds.SoundSource.BLOCKS, 1.0F, 1.2F);
                    level.playSound(null, pos, net.minecraft.sounds.SoundEvents.RESPAWN_ANCHOR_CHARGE, net.minecraft.sounds.SoundSource.BLOCKS, 1.0F, 1.2F);
                }
            } else {
                // An empty seal takes back one spirit per click; nothing happens if popSpirit
                // returns null.
                net.minecraft.nbt.CompoundTag spirit = statue.popSpirit();
                if (spirit != null) {
                    net.bribevo.tfc_spirits.item.SpiritSealItem.applySpirit(stack, spirit);
                    level.playSound(null, pos, net.minecraft.sounds.SoundEvents.BOTTLE_FILL_DRAGONBREATH, net.minecraft.sounds.SoundSource.BLOCKS, 1.0F, 1.0F);
                }
            }

            // The server returns CONSUME whether or not anything moved, so a seal click never
            // falls through to other interactions.
            return ItemInteractionResult.CONSUME;
        }

        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected com.mojang.serialization.MapCodec<? extends BaseEntityBlock> codec() {
        return simpleCodec(ShadeStatueBlock::new);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ShadeStatueBlockEntity(pos, state);
    }
}
