package net.bribevo.tfc_spirits.block;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.bribevo.tfc_spirits.block.entity.GodStatueBlockEntity;
import net.bribevo.tfc_spirits.item.HolyStaffItem;
import net.bribevo.tfc_spirits.spirit.God;

import org.jetbrains.annotations.Nullable;

/**
 * A multi-block statue of a {@link God}; its height is read off the god. Using a Holy Staff on any
 * segment charges the statue through its base block entity.
 */
public class GodStatueBlock extends BaseEntityBlock {
    /**
     * Shares the standard horizontal facing property, so only the four horizontal directions
     * occur.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /** Which block of the column this is: {@code 0} is the base (the one holding the block entity),
     *  segments count up from it. */
    public static final IntegerProperty SEGMENT = IntegerProperty.create("segment", 0, 3);

    /**
     * One box for every segment and facing: one pixel inset on each horizontal side, full height.
     */
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 16, 15);

    /**
     * Fixed per block instance; it sets the column height, the render path and the codec field.
     */
    private final God god;

    public GodStatueBlock(God god, BlockBehaviour.Properties properties) {
        super(properties);
        this.god = god;
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(SEGMENT, 0));
    }

    public God getGod() {
        return god;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // Rebuilds the block from the god's serialized enum name plus the block properties, using
        // the same constructor the game calls.
        return RecordCodecBuilder.mapCodec(inst -> inst.group(
                StringRepresentable.fromEnum(God::values).fieldOf("god").forGetter(GodStatueBlock::getGod),
                propertiesCodec()
        ).apply(inst, GodStatueBlock::new));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, SEGMENT);
    }

    /** Gods with a custom model render through the base's block entity; the rest use block models. */
    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Upper segments turn invisible so only the base's block entity draws the whole statue.
        if (god.hasCustomModel()) {
            return state.getValue(SEGMENT) == 0 ? RenderShape.ENTITYBLOCK_ANIMATED : RenderShape.INVISIBLE;
        }
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        Level level = context.getLevel();
        // Checks only the cells above the clicked one: a height of 3 checks pos+1 and pos+2, and a
        // height of 1 checks nothing.
        for (int i = 1; i < god.getHeight(); i++) {
            BlockPos above = pos.above(i);
            // Returning null cancels placement. The build height and the world border are checked as
            // well, so no segment can end up outside them.
            if (!level.getBlockState(above).canBeReplaced() || level.isOutsideBuildHeight(above.getY())
                    || !level.getWorldBorder().isWithinBounds(above)) {
                return null; // No room for the whole statue.
            }
        }
        // Opposite of the placer's look direction, so the statue faces the player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(SEGMENT, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Builds bottom-up, so each segment i finds segment i-1 already below it when canSurvive
        // runs. Heights are expected to be at most 4, the top of SEGMENT's 0–3 range; setValue
        // throws for anything larger.
        for (int i = 1; i < god.getHeight(); i++) {
            level.setBlock(pos.above(i), state.setValue(SEGMENT, i), Block.UPDATE_ALL);
        }
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The base never checks the ground beneath it.
        if (state.getValue(SEGMENT) == 0) return true;
        BlockState below = level.getBlockState(pos.below());
        // A segment survives only directly on top of the segment numbered one lower.
        return below.is(this) && below.getValue(SEGMENT) == state.getValue(SEGMENT) - 1;
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        int segment = state.getValue(SEGMENT);
        // Fires when the block below changes; the base (segment 0) is exempt.
        if (direction == Direction.DOWN && segment > 0 && !canSurvive(state, level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        // A missing upper segment takes this one with it.
        if (direction == Direction.UP && segment < god.getHeight() - 1
                && !(neighbour.is(this) && neighbour.getValue(SEGMENT) == segment + 1)) {
            // The top segment, height-1, skips this check. With a height of 3, segments 0 and 1
            // need their successor above them and segment 2 needs nothing.
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, direction, neighbour, level, pos, neighbourPos);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.isClientSide && player.isCreative()) {
            int segment = state.getValue(SEGMENT);
            if (segment > 0) {
                // In creative, remove the base directly and without drops.
                BlockPos base = pos.below(segment);
                // The check at the derived position guards against finding some other block where
                // the base should be.
                BlockState baseState = level.getBlockState(base);
                if (baseState.is(this) && baseState.getValue(SEGMENT) == 0) {
                    level.setBlock(base, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS | Block.UPDATE_IMMEDIATE);
                    // Plays the break particles and sound for the base, since the setBlock above
                    // removes it without a normal break.
                    level.levelEvent(player, LevelEvent.PARTICLES_DESTROY_BLOCK, base, Block.getId(baseState));
                }
            }
        }
        // The clicked segment itself is still broken through the normal path.
        return super.playerWillDestroy(level, pos, state, player);
    }

    /** Holy Staff on any segment charges the statue at its base. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Any other item falls through to the default block interaction.
        if (!(stack.getItem() instanceof HolyStaffItem)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // Walks down by the segment number to reach the base. Segment 2 at y=66 gives a base at
        // y=64.
        BlockPos base = pos.below(state.getValue(SEGMENT));
        if (!(level.getBlockEntity(base) instanceof GodStatueBlockEntity statueBe)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // The client reports success at once; only the server asks the staff whether it can
        // charge.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;
        // tryCharge decides whether charging happens, and the effects play only when it returns
        // true.
        if (HolyStaffItem.tryCharge(stack, statueBe)) {
            charge(level, base);
            return ItemInteractionResult.CONSUME;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** Charge effects: end rod and enchant particles over the statue, beacon and enchanting sounds. */
    private void charge(Level level, BlockPos statueBase) {
        // sendParticles exists only on ServerLevel. The sounds below use a null player, so they
        // reach every nearby player.
        if (level instanceof ServerLevel server) {
            double x = statueBase.getX() + 0.5;
            // 1.2 above the base's bottom corner, which is 0.2 above the base block's top.
            double y = statueBase.getY() + 1.2;
            double z = statueBase.getZ() + 0.5;
            // 40 end rod particles spread 0.3/0.6/0.3 around the point, then 40 enchant particles
            // 0.4 higher.
            server.sendParticles(ParticleTypes.END_ROD, x, y, z, 40, 0.3, 0.6, 0.3, 0.08);
            server.sendParticles(ParticleTypes.ENCHANT, x, y + 0.4, z, 40, 0.35, 0.5, 0.35, 0.5);
        }
        level.playSound(null, statueBase, SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.6f, 1.8f);
        level.playSound(null, statueBase, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 0.8f, 1.2f);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Upper segments get no block entity, which is why staff use and custom rendering both
        // resolve to the base.
        return state.getValue(SEGMENT) == 0 ? new GodStatueBlockEntity(pos, state) : null;
    }
}
