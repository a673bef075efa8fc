/*
 * Default block hooks and the Properties builder that a block is made from; BlockState forwards
 * its shortcuts to these.
 */
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stand-in for Minecraft's BlockBehaviour (host code, not rebuilt here): the overridable block hooks the level calls. */
public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
    }

    public Properties properties() { return properties; }

    protected abstract Block asBlock();

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    /** The level removes the block entity itself once the block changes; overriders call this last. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {}

    protected void entityInside(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.Entity entity) {}

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return state;
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block from, BlockPos fromPos, boolean movedByPiston) {}

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Minecraft's base method gives a full cube for every state and leaves air to its own
        // override, whereas this stub checks isAir here.
        return state.isAir() ? Shapes.empty() : Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
    }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }

    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }

    protected boolean isRandomlyTicking(BlockState state) { return properties.isRandomlyTicking; }

    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    /**
     * What the block's loot table gives; nothing for noLootTable. The host's own blocks (minecraft,
     * tfc), whose loot tables are not rebuilt here, drop themselves; a mod block without a table drops nothing.
     */
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Minecraft rolls the loot table with these params, but this stub never reads them, so
        // tool, enchantments and luck change nothing.
        if (properties.noLoot) return List.of();
        var id = BuiltInRegistries.BLOCK.getKey(asBlock());
        List<ItemStack> table = LootTable.blockDrops(id, state);
        if (table != null) return table;
        Item item = asBlock().asItem();
        boolean host = id.getNamespace().equals("minecraft") || id.getNamespace().equals("tfc");
        return !host || item == Items.AIR ? List.of() : List.of(new ItemStack(item));
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    @FunctionalInterface
    public interface StateArgumentPredicate<A> {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, A arg);
    }

    public static class Properties implements Cloneable {
        public static final Codec<Properties> CODEC = Codec.unit(Properties::of);
        public MapColor mapColor = MapColor.NONE;
        public boolean hasCollision = true, canOcclude = true, isAir, liquid, replaceable, isRandomlyTicking, requiresCorrectToolForDrops, noLoot;
        public SoundType soundType = SoundType.STONE;
        public ToIntFunction<BlockState> lightEmission = s -> 0;
        public float destroyTime, explosionResistance, speedFactor = 1;
        public PushReaction pushReaction = PushReaction.NORMAL;
        public StatePredicate isRedstoneConductor = (s, l, p) -> s.isCollisionShapeFullBlock(l, p),
                isSuffocating = (s, l, p) -> s.blocksMotion() && s.isCollisionShapeFullBlock(l, p),
                isViewBlocking = (s, l, p) -> s.blocksMotion() && s.isCollisionShapeFullBlock(l, p);
        /**
         * Minecraft's default also requires the state's light emission to be below 14; this stub
         * checks only the sturdy top face, which here means a full collision cube.
         */
        public StateArgumentPredicate<EntityType<?>> isValidSpawn = (s, l, p, t) -> s.isFaceSturdy(l, p, Direction.UP);

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(BlockBehaviour block) {
            try {
                return (Properties) block.properties.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        public Properties mapColor(MapColor c) { mapColor = c; return this; }

        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }

        public Properties noOcclusion() { canOcclude = false; return this; }

        public Properties sound(SoundType s) { soundType = s; return this; }

        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }

        public Properties strength(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0, resist); return this; }

        public Properties strength(float f) { return strength(f, f); }

        public Properties instabreak() { return strength(0); }

        public Properties destroyTime(float f) { destroyTime = f; return this; }

        public Properties speedFactor(float f) { speedFactor = f; return this; }

        public Properties randomTicks() { isRandomlyTicking = true; return this; }

        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }

        public Properties noLootTable() { noLoot = true; return this; }

        public Properties air() { isAir = true; return this; }

        public Properties liquid() { liquid = true; return this; }

        public Properties replaceable() { replaceable = true; return this; }

        public Properties pushReaction(PushReaction r) { pushReaction = r; return this; }

        public Properties isValidSpawn(StateArgumentPredicate<EntityType<?>> p) { isValidSpawn = p; return this; }

        public Properties isRedstoneConductor(StatePredicate p) { isRedstoneConductor = p; return this; }

        public Properties isSuffocating(StatePredicate p) { isSuffocating = p; return this; }

        public Properties isViewBlocking(StatePredicate p) { isViewBlocking = p; return this; }
    }
}
