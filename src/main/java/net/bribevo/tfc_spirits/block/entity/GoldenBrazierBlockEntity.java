package net.bribevo.tfc_spirits.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.bribevo.tfc_spirits.block.GodStatueBlock;
import net.bribevo.tfc_spirits.block.GoldenBrazierBlock;
import net.bribevo.tfc_spirits.recipe.SacrificeRecipe;
import net.bribevo.tfc_spirits.registry.ModBlockEntities;
import net.bribevo.tfc_spirits.spirit.God;

import org.jetbrains.annotations.Nullable;

/**
 * Inventory + burn state of a golden brazier. Holds up to 4 offered items; when lit they burn out
 * into a {@link GodStatueBlockEntity}'s spirits via {@link SacrificeRecipe} values.
 */
public class GoldenBrazierBlockEntity extends BlockEntity {
    public static final int SLOT_COUNT = 4;

    public static final int MAX_COVER = 3;

    /** How long one fire burns, in ticks. */
    public static final int BURN_TICKS = 2400; // 120 seconds

    private final ItemStackHandler itemHandler = new ItemStackHandler(SLOT_COUNT) {
        @Override
        public int getSlotLimit(int slot) {
            // Each slot holds one item, so the brazier takes at most 4 offerings.
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            // Every slot change is pushed to clients so they show the current contents.
            sync();
        }
    };

    /** Ticks left until the fire goes out. */
    private int burnTicksLeft;

    public GoldenBrazierBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GOLDEN_BRAZIER.get(), pos, state);
    }

    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }

    /** Ticks left on the current fire. */
    public int getBurnTicksLeft() {
        return burnTicksLeft;
    }

    public boolean isEmpty() {
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (!itemHandler.getStackInSlot(i).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Places one offered stack in the next free slot. Returns {@code false} if full. */
    public boolean placeOffering(ItemStack single) {
        // Fills the lowest free slot. With removal from the highest filled slot, the filled slots
        // always form a prefix, so the last removed is the most recently placed.
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (itemHandler.getStackInSlot(i).isEmpty()) {
                itemHandler.setStackInSlot(i, single);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the last placed offering (the highest non-empty slot).
     *
     * @return The removed stack, or {@link ItemStack#EMPTY} if the brazier was empty.
     */
    public ItemStack removeLastOffering() {
        for (int i = SLOT_COUNT - 1; i >= 0; i--) {
            ItemStack stack = itemHandler.getStackInSlot(i);
            if (!stack.isEmpty()) {
                // Returns the removed stack itself after emptying the slot.
                itemHandler.setStackInSlot(i, ItemStack.EMPTY);
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    /** Lights a fresh fire: starts the burn timer and syncs to clients. */
    public void light() {
        // Relighting resets the timer to the full 2400 ticks instead of adding to what is left.
        burnTicksLeft = BURN_TICKS;
        setChanged();
        sync();
    }

    /** Aggregate sacrifice value of everything currently offered, for {@code god}. */
    public int sacrificeValue(God god) {
        int total = 0;
        for (int i = 0; i < SLOT_COUNT; i++) {
            // The slot values are summed with no cap.
            total += SacrificeRecipe.valueOf(level, itemHandler.getStackInSlot(i), god);
        }
        return total;
    }

    /**
     * The god statue this brazier serves: a horizontally adjacent statue whose bottom segment
     * faces the brazier, or null when there is none.
     */
    @Nullable
    public static GodStatueBlockEntity worshippedStatue(Level level, BlockPos brazierPos) {
        // If several adjacent statues qualify, the first one found in the iteration wins.
        for (Direction towardsStatue : Direction.Plane.HORIZONTAL) {
            BlockPos statuePos = brazierPos.relative(towardsStatue);
            BlockState statue = level.getBlockState(statuePos);
            // Only the bottom segment counts, and it must face back at the brazier. A statue east
            // of the brazier must face west.
            if (!(statue.getBlock() instanceof GodStatueBlock)
                    || statue.getValue(GodStatueBlock.SEGMENT) != 0
                    || statue.getValue(GodStatueBlock.FACING) != towardsStatue.getOpposite()) {
                continue;
            }
            // A matching block without a GodStatueBlockEntity is skipped, and the search goes on.
            if (level.getBlockEntity(statuePos) instanceof GodStatueBlockEntity statueBe) {
                return statueBe;
            }
        }
        return null;
    }

    /**
     * Burn tick: counts the fire down and, when it dies, converts the offerings into the god's
     * statue across the way. The statue may refuse (another god's day, this god's day already
     * served) — then the offerings are lost in smoke.
     */
    public static void serverTick(
            Level level, BlockPos pos, BlockState state, GoldenBrazierBlockEntity brazier
    ) {
        // While unlit the timer is frozen.
        if (!state.getValue(GoldenBrazierBlock.LIT)) {
            return;
        }
        if (brazier.burnTicksLeft > 0) {
            brazier.burnTicksLeft--;
        }
        // A lit brazier loaded with zero ticks left finishes on its first tick.
        if (brazier.burnTicksLeft <= 0) {
            brazier.finishBurn(level, pos, state);
        }
    }

    /**
     * Client-side ambient smoke, flames and crackle while lit. Purely cosmetic.
     */
    public static void clientTick(
            Level level, BlockPos pos, BlockState state, GoldenBrazierBlockEntity brazier
    ) {
        if (!state.getValue(GoldenBrazierBlock.LIT)) {
            return;
        }
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 0.6;
        double cz = pos.getZ() + 0.5;
        // Signal smoke — tall wisp
        if (level.random.nextInt(2) == 0) {
            level.addParticle(ParticleTypes.CAMPFIRE_SIGNAL_SMOKE,
                    cx + (level.random.nextDouble() - 0.5) * 0.4,
                    cy,
                    cz + (level.random.nextDouble() - 0.5) * 0.4,
                    0.0, 0.07, 0.0);
        }
        // Softer cosy smoke
        if (level.random.nextInt(2) == 0) {
            level.addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    cx + (level.random.nextDouble() - 0.5) * 0.8,
                    cy,
                    cz + (level.random.nextDouble() - 0.5) * 0.8,
                    0.0, 0.05, 0.0);
        }
        // Real flame — small bright core
        for (int i = 0; i < 2; i++) {
            level.addParticle(ParticleTypes.FLAME,
                    cx + (level.random.nextDouble() - 0.5) * 0.7,
                    pos.getY() + 0.35,
                    cz + (level.random.nextDouble() - 0.5) * 0.7,
                    0.0, 0.01, 0.0);
        }
        // Occasional crackle
        if (level.random.nextInt(20) == 0) {
            level.playLocalSound(cx, cy, cz, SoundEvents.CAMPFIRE_CRACKLE,
                    net.minecraft.sounds.SoundSource.BLOCKS, 0.8f, 1.0f, false);
        }
    }

    /** Fire out: clear the slots, put the fire out, then offer the essence to the statue. */
    private void finishBurn(Level level, BlockPos pos, BlockState state) {
        GodStatueBlockEntity statue = worshippedStatue(level, pos);
        // The value is taken before the slots are cleared below, since it would read 0 afterwards.
        // With no statue it is 0 and the offerings are simply consumed.
        int essence = statue == null ? 0 : sacrificeValue(statue.getGod());

        // Slots are emptied whether or not the statue accepts, so a refused offering is lost.
        for (int i = 0; i < SLOT_COUNT; i++) {
            itemHandler.setStackInSlot(i, ItemStack.EMPTY);
        }
        burnTicksLeft = 0;

        // Setting LIT to false stops later ticks from finishing the burn again. The cover is reset
        // to 0.
        level.setBlock(pos, state
                .setValue(GoldenBrazierBlock.LIT, false)
                .setValue(GoldenBrazierBlock.COVER, 0), Block.UPDATE_ALL);
        setChanged();

        // receive runs after the fire is already out. Any refusal (non-positive value, wrong day,
        // day already served, no room) ends in smoke.
        boolean accepted = statue != null && statue.receive(level, essence);
        if (accepted) {
            level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.7F, 1.7F);
            level.playSound(null, pos, SoundEvents.SOUL_ESCAPE.value(), SoundSource.BLOCKS, 1.0F, 1.3F);
            if (level instanceof ServerLevel server) {
                // the offering rises as light to the statue
                server.sendParticles(ParticleTypes.END_ROD,
                        pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5,
                        60, 0.3, 0.4, 0.3, 0.12);
                BlockPos statuePos = statue.getBlockPos();
                server.sendParticles(ParticleTypes.END_ROD,
                        statuePos.getX() + 0.5, statuePos.getY() + 1.2, statuePos.getZ() + 0.5,
                        40, 0.25, 0.6, 0.25, 0.02);
            }
        } else {
            level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.8F, 0.6F);
            if (level instanceof ServerLevel server) {
                server.sendParticles(ParticleTypes.SMOKE,
                        pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5,
                        30, 0.3, 0.2, 0.3, 0.02);
            }
        }
    }

    /** Drops every remaining offering item. */
    public void drops() {
        SimpleContainer container = new SimpleContainer(SLOT_COUNT);
        for (int i = 0; i < SLOT_COUNT; i++) {
            // The stacks are handed to the container as they are, and the slots are not cleared
            // here.
            container.setItem(i, itemHandler.getStackInSlot(i));
        }
        Containers.dropContents(level, worldPosition, container);
    }

    private void sync() {
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", itemHandler.serializeNBT(registries));
        tag.putInt("BurnTicks", burnTicksLeft);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        itemHandler.deserializeNBT(registries, tag.getCompound("inventory"));
        // A missing BurnTicks reads as 0.
        burnTicksLeft = tag.getInt("BurnTicks");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
