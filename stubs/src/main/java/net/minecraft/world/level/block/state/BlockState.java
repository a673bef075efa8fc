/*
 * State shortcuts that read the owner block's Properties fields directly or forward to its
 * BlockBehaviour hooks.
 */
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stand-in for Minecraft's BlockState (host code, not rebuilt here): an immutable block state whose shortcuts ask its block. */
public class BlockState extends StateHolder<Block, BlockState> {
    final int id;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
        synchronized (Block.BLOCK_STATES) {
            // Unlike Minecraft, where ids come from the state registry, each state takes the next
            // index in Block.BLOCK_STATES as it is built, so ids follow construction order.
            id = Block.BLOCK_STATES.size();
            Block.BLOCK_STATES.add(this);
        }
    }

    public int id() { return id; }

    public Block getBlock() { return owner; }

    public boolean is(Block block) { return owner == block; }

    public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.isInTag(tag, owner); }

    public boolean isAir() { return owner.properties().isAir; }

    public boolean liquid() { return owner.properties().liquid; }

    public boolean canBeReplaced() { return owner.properties().replaceable; }

    public boolean canOcclude() { return owner.properties().canOcclude; }

    public boolean blocksMotion() { return owner.hasCollision && !isAir() && !liquid(); }

    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }

    public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }

    public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(this); }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }

    public SoundType getSoundType() { return owner.properties().soundType; }

    public PushReaction getPistonPushReaction() { return owner.properties().pushReaction; }

    public FluidState getFluidState() { return owner.getFluidState(this); }

    /**
     * A null context goes where Minecraft passes CollisionContext.empty(), so a shape override
     * that reads the context gets null.
     */
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, null); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getShape(this, level, pos, ctx); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, null); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getCollisionShape(this, level, pos, ctx); }

    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return Block.isShapeFullBlock(getCollisionShape(level, pos)); }

    /** Opaque full cube: it hides its neighbours and stops light. */
    public boolean isSolidRender(BlockGetter level, BlockPos pos) {
        return canOcclude() && !isAir() && Block.isShapeFullBlock(getShape(level, pos));
    }

    /**
     * The face is ignored and only a full-cube collision shape counts, whereas Minecraft tests
     * that one face, so a bottom slab's underside is not sturdy here.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return isCollisionShapeFullBlock(level, pos); }

    /**
     * Minecraft gives 1 to any non-solid state that stops skylight passing down; here only liquids
     * and LeavesBlock give 1.
     */
    public int getLightBlock(BlockGetter level, BlockPos pos) { return isSolidRender(level, pos) ? 15 : liquid() || owner instanceof LeavesBlock ? 1 : 0; }

    public boolean isSuffocating(BlockGetter level, BlockPos pos) { return owner.properties().isSuffocating.test(this, level, pos); }

    public boolean isValidSpawn(BlockGetter level, BlockPos pos, EntityType<?> type) { return owner.properties().isValidSpawn.test(this, level, pos, type); }

    public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(this, level, pos); }

    public BlockState rotate(Rotation rotation) { return owner.rotate(this, rotation); }

    public BlockState updateShape(Direction dir, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return owner.updateShape(this, dir, neighbour, level, pos, neighbourPos);
    }

    public void neighborChanged(Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
        owner.neighborChanged(this, level, pos, from, fromPos, moving);
    }

    public void onPlace(Level level, BlockPos pos, BlockState old, boolean moving) { owner.onPlace(this, level, pos, old, moving); }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moving) { owner.onRemove(this, level, pos, newState, moving); }

    public void entityInside(Level level, BlockPos pos, net.minecraft.world.entity.Entity entity) { owner.entityInside(this, level, pos, entity); }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(this, level, pos, random); }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public List<ItemStack> getDrops(LootParams.Builder params) { return owner.getDrops(this, params); }

    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
        return owner instanceof EntityBlock eb ? eb.getTicker(level, this, type) : null;
    }
}
