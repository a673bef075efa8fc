/*
 * Handles stackable totem posts whose block entities each hold one food offering and one spirit
 * seal. useItemOn routes by what is held. An empty main hand binds the player's respawn or, while
 * sneaking, unloads the totem; an offering fills the food slot; a filled seal is loaded only after
 * food. The static column helpers walk up to 64 blocks to find a column's bottom, its top and its
 * lowest charged totem. Binding hands the column base to RespawnTotemSpawnHandler, and removal
 * drops whatever the block entity holds.
 */
package net.bribevo.tfc_spirits.block;

import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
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
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.bribevo.tfc_spirits.RespawnTotemSpawnHandler;
import net.bribevo.tfc_spirits.block.entity.RespawnTotemBlockEntity;
import net.bribevo.tfc_spirits.item.SpiritSealItem;
import net.bribevo.tfc_spirits.registry.ModTags;

import org.jetbrains.annotations.Nullable;

/**
 * Respawn totem. Totems stack into a column; each holds a food offering and a filled spirit seal, and a
 * player can bind their respawn to a column that has a charged totem. Breaking a totem drops its contents.
 */
public class RespawnTotemBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /**
     * Defaults to false here and on placement; nothing in this file sets it to true.
     */
    public static final BooleanProperty CHARGED = BooleanProperty.create("charged");
    /** Seal shown on the block. */
    public static final EnumProperty<TotemSeal> SEAL = EnumProperty.create("seal", TotemSeal.class);

    /** Column scans stop after this many blocks. */
    private static final int MAX_COLUMN_HEIGHT = 64;

    /** Post body; each facing adds a thin plate on its front side. */
    private static final VoxelShape POST = Block.box(2, 0, 2, 14, 16, 14);
    /**
     * One precomputed shape per horizontal facing, built once in the static block below.
     */
    private static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Direction.class);

    static {
        // The north plate lies at z 1–2, just outside the post's z 2 face; the other three mirror
        // it on their own sides.
        SHAPES.put(Direction.NORTH, Shapes.or(POST, Block.box(3, 4, 1, 13, 13, 2)));
        SHAPES.put(Direction.SOUTH, Shapes.or(POST, Block.box(3, 4, 14, 13, 13, 15)));
        SHAPES.put(Direction.WEST, Shapes.or(POST, Block.box(1, 4, 3, 2, 13, 13)));
        SHAPES.put(Direction.EAST, Shapes.or(POST, Block.box(14, 4, 3, 15, 13, 13)));
    }

    public RespawnTotemBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(CHARGED, false)
                .setValue(SEAL, TotemSeal.NONE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, CHARGED, SEAL);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // FACING is always horizontal, so the map always has an entry and the POST fallback is
        // never reached.
        return SHAPES.getOrDefault(state.getValue(FACING), POST);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // No fields beyond the block properties, so the plain constructor is enough.
        return simpleCodec(RespawnTotemBlock::new);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Unlike the statue, every totem in a column gets its own block entity.
        return new RespawnTotemBlockEntity(pos, state);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // A freshly placed totem always starts uncharged and without a seal, whatever item placed
        // it.
        return defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(CHARGED, false)
                .setValue(SEAL, TotemSeal.NONE);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING rotates; CHARGED and SEAL are unaffected.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // A mirror is expressed as the rotation it causes on the current facing, so FACING stays
        // horizontal.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        BlockState support = level.getBlockState(below);
        // The post's top face is not a full square, so without the is(this) case one totem could
        // not stand on another.
        return support.is(this) || support.isFaceSturdy(level, below, Direction.UP);
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // When the support below goes, this totem turns to air. This cascades upward through the
        // column, and each removed totem drops its contents in onRemove.
        if (direction == Direction.DOWN && !canSurvive(state, level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, direction, neighbour, level, pos, neighbourPos);
    }

    /** An empty main hand binds the player's respawn to the column; sneaking with it takes the contents back. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Without the expected block entity, nothing can be stored or bound.
        if (!(level.getBlockEntity(pos) instanceof RespawnTotemBlockEntity totem)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // Limiting this to the main hand keeps the empty off-hand pass of the same click from
        // binding or unloading a second time.
        if (held.isEmpty() && hand == InteractionHand.MAIN_HAND) {
            // With an empty main hand, sneaking unloads the totem and a plain click binds the
            // player's respawn.
            return player.isSecondaryUseActive()
                    ? unload(level, pos, player, totem)
                    : bind(level, pos, player, totem);
        }
        // An empty food slot accepts one offering.
        if (totem.getFood().isEmpty() && held.is(ModTags.Items.TOTEM_OFFERINGS)) {
            // Only the server moves items. sidedSuccess returns SUCCESS on the client and CONSUME
            // on the server.
            if (!level.isClientSide()) {
                // split(1) takes one item off the held stack: with 5 in hand, the hand keeps 4 and
                // the totem gets 1.
                totem.setFood(held.split(1));
                level.playSound(null, pos, SoundEvents.WOOL_PLACE, SoundSource.BLOCKS, 0.9f, 0.9f);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // A filled spirit seal can be loaded once food is in place.
        if (held.getItem() instanceof SpiritSealItem) {
            // Food is checked before the seal slot, so an empty totem always asks for food first.
            if (totem.getFood().isEmpty()) {
                say(player, "message.tfc_spirits.respawn_totem.needs_food");
                return ItemInteractionResult.sidedSuccess(level.isClientSide());
            }
            // An occupied seal slot falls through silently, with no message.
            if (!totem.getSeal().isEmpty()) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            if (!SpiritSealItem.isFilled(held)) {
                say(player, "message.tfc_spirits.respawn_totem.needs_spirit");
                return ItemInteractionResult.sidedSuccess(level.isClientSide());
            }
            if (!level.isClientSide()) {
                // One seal moves from the hand into the totem.
                totem.setSeal(held.split(1));
                // Two sounds layer together to mark the seal going in.
                level.playSound(null, pos, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, 1.0f, 1.1f);
                level.playSound(null, pos, SoundEvents.SOUL_ESCAPE.value(), SoundSource.BLOCKS, 0.6f, 1.3f);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    private ItemInteractionResult unload(Level level, BlockPos pos, Player player, RespawnTotemBlockEntity totem) {
        // With nothing stored, the sneak-click passes through instead of playing a pickup sound.
        if (totem.getFood().isEmpty() && totem.getSeal().isEmpty()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide()) {
            // Each stack the totem gives back goes to the inventory first; whatever doesn't fit
            // drops at the player.
            for (ItemStack taken : totem.unload()) {
                if (!player.getInventory().add(taken)) {
                    player.drop(taken, false);
                }
            }
            level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.6f, 1.0f);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    private ItemInteractionResult bind(Level level, BlockPos pos, Player player, RespawnTotemBlockEntity totem) {
        // The binding anchors at the column's bottom, whichever totem was clicked.
        BlockPos base = columnBase(level, pos);
        // Any charged totem in the column is enough. Clicking the top of a three-high column whose
        // only charged totem is the middle one still binds.
        RespawnTotemBlockEntity leader = firstCharged(level, base);
        if (leader == null) {
            say(player, "message.tfc_spirits.respawn_totem.not_charged");
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // Binding needs a ServerPlayer, so it happens on the server only.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            RespawnTotemSpawnHandler.bind(serverPlayer, level, base);
            level.playSound(null, pos, SoundEvents.RESPAWN_ANCHOR_SET_SPAWN, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    private static void say(Player player, String key) {
        if (!player.level().isClientSide()) {
            // The true flag shows the text above the hotbar instead of in chat.
            player.displayClientMessage(Component.translatable(key).withStyle(ChatFormatting.GRAY), true);
        }
    }

    /** The column's bottom block. */
    public static BlockPos columnBase(BlockGetter level, BlockPos pos) {
        BlockPos base = pos;
        // Steps down at most 64 times. Clicking y=70 with totems at 68 and 69 gives a base of 68;
        // a deeper column stops 64 below pos.
        for (int i = 0; i < MAX_COLUMN_HEIGHT; i++) {
            BlockPos below = base.below();
            if (!(level.getBlockState(below).getBlock() instanceof RespawnTotemBlock)) break;
            base = below;
        }
        return base;
    }

    /**
     * Bottom-up walk to the lowest charged totem in the column. Returns {@code null} for an uncharged
     * column.
     */
    public static @Nullable RespawnTotemBlockEntity firstCharged(BlockGetter level, BlockPos base) {
        // Starts at i=0, so the base itself counts. The walk stops at the first non-totem, so a
        // charged totem above a gap is never found.
        for (int i = 0; i < MAX_COLUMN_HEIGHT; i++) {
            BlockPos pos = base.above(i);
            if (!(level.getBlockState(pos).getBlock() instanceof RespawnTotemBlock)) break;
            if (level.getBlockEntity(pos) instanceof RespawnTotemBlockEntity totem && totem.isCharged()) {
                return totem;
            }
        }
        return null;
    }

    /** The column's top block. */
    public static BlockPos columnTop(BlockGetter level, BlockPos base) {
        BlockPos top = base;
        // Starts at 1, so a lone totem is its own top. The walk reaches at most base+63.
        for (int i = 1; i < MAX_COLUMN_HEIGHT; i++) {
            BlockPos above = base.above(i);
            if (!(level.getBlockState(above).getBlock() instanceof RespawnTotemBlock)) break;
            top = above;
        }
        return top;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Breaking a totem drops its stored food and seal.
        if (!state.is(newState.getBlock())) {
            // The check above skips state changes within the same block, such as CHARGED or SEAL
            // changing, so contents drop only when the totem itself is replaced.
            if (level.getBlockEntity(pos) instanceof RespawnTotemBlockEntity totem) {
                // Both slots drop; an empty slot adds nothing.
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), totem.getFood());
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), totem.getSeal());
            }
            // Calling super only in this branch lets same-block state changes keep the block
            // entity and its contents.
            super.onRemove(state, level, pos, newState, moved);
        }
    }
}
