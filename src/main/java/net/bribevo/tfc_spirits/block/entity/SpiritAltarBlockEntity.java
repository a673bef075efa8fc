package net.bribevo.tfc_spirits.block.entity;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.bribevo.tfc_spirits.gui.SpiritAltarMenu;
import net.bribevo.tfc_spirits.recipe.SpiritAltarRecipe;
import net.bribevo.tfc_spirits.registry.ModBlockEntities;
import net.bribevo.tfc_spirits.registry.ModRecipes;
import net.bribevo.tfc_spirits.spirit.SpiritEssenceNetwork;
import net.bribevo.tfc_spirits.spirit.SpiritType;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the five altar inputs and performs the crafting. Every matching {@link SpiritAltarRecipe} is a
 * candidate, tried in recipe-id order; the first whose essence cost is available from the
 * {@link SpiritEssenceNetwork} wins, consuming the essence and one item from each used slot.
 */
public class SpiritAltarBlockEntity extends BlockEntity implements MenuProvider {

    /** Slot indices in the five-slot handler — matched by index against the recipe's ingredients. */
    public static final int SLOT_CENTER = 0;
    public static final int SLOT_TOP = 1;
    public static final int SLOT_LEFT = 2;
    public static final int SLOT_RIGHT = 3;
    public static final int SLOT_BOTTOM = 4;
    public static final int SLOT_COUNT = 5;

    /**
     * Every slot change marks the altar dirty and resyncs clients, including each extraction
     * during a craft.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (level != null && !level.isClientSide())
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    };

    public SpiritAltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SPIRIT_ALTAR.get(), pos, state);
    }

    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }

    // ── Menu ────────────────────────────────────────────────────────────

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.tfc_spirits.spirit_altar");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new SpiritAltarMenu(id, inventory, this);
    }

    // ── Persistence & sync ──────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("inventory", itemHandler.serializeNBT(registries));
        super.saveAdditional(tag, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        itemHandler.deserializeNBT(registries, tag.getCompound("inventory"));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // Clients only need the inventory, so it is the only data added to the update tag.
        tag.put("inventory", itemHandler.serializeNBT(registries));
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet,
                             HolderLookup.Provider registries) {
        // loadCustomOnly applies the tag without the position and type metadata.
        CompoundTag tag = packet.getTag();
        if (tag != null)
            loadCustomOnly(tag, registries);
    }

    // ── Drops & crafting ────────────────────────────────────────────────

    public void drops() {
        // Drops copies of the slot contents; the handler itself is not cleared here. level must be
        // set.
        SimpleContainer container = new SimpleContainer(itemHandler.getSlots());
        for (int i = 0; i < itemHandler.getSlots(); i++)
            container.setItem(i, itemHandler.getStackInSlot(i));
        Containers.dropContents(level, worldPosition, container);
    }

    private SpiritAltarRecipe.Input asRecipeInput() {
        SimpleContainer container = new SimpleContainer(SLOT_COUNT);
        for (int i = 0; i < SLOT_COUNT; i++)
            container.setItem(i, itemHandler.getStackInSlot(i));
        return new SpiritAltarRecipe.Input(container);
    }

    /**
     * Tries to craft. Returns true if a craft was performed. When recipes match but none has enough
     * essence available, plays an extinguish sound and returns false (inputs untouched).
     */
    public boolean tryCraft(Player player) {
        // Crafting happens only on the server; a client call returns false without touching
        // anything.
        if (level == null || level.isClientSide())
            return false;

        SpiritAltarRecipe.Input contents = asRecipeInput();

        // Every matching recipe, sorted by id so the choice between several matches is deterministic.
        List<RecipeHolder<SpiritAltarRecipe>> matches =
                level.getRecipeManager()
                        .getAllRecipesFor(ModRecipes.SPIRIT_ALTAR_TYPE.get())
                        .stream()
                        .filter(h -> h.value().matches(contents, level))
                        .sorted(Comparator.comparing(h -> h.id().toString()))
                        .toList();
        if (matches.isEmpty())
            return false;

        // Take the first whose essence cost is available.
        Map<SpiritType, Integer> totals =
                SpiritEssenceNetwork.totals(level, worldPosition);
        SpiritAltarRecipe recipe = null;
        for (RecipeHolder<SpiritAltarRecipe> h : matches) {
            if (totals.getOrDefault(h.value().getEssenceType(), 0) >= h.value().getEssenceAmount()) {
                recipe = h.value();
                break;
            }
        }
        // The sound plays only when some recipe matched; no match at all returns silently.
        if (recipe == null) {
            level.playSound(null, worldPosition, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.7f, 0.5f);
            return false;
        }

        // Spend the essence first so items are never consumed on a failed draw.
        if (!SpiritEssenceNetwork.consume(
                level, worldPosition, recipe.getEssenceType(), recipe.getEssenceAmount()))
            return false;

        // Consume one item from each slot the recipe uses, then assemble the result.
        for (int slot : new int[] { SLOT_CENTER, SLOT_TOP, SLOT_LEFT, SLOT_RIGHT, SLOT_BOTTOM }) {
            if (!recipe.getIngredients().get(slot).isEmpty())
                itemHandler.extractItem(slot, 1, false);
        }
        // assemble receives the input read before any items were extracted.
        popResult(recipe.assemble(contents, level.registryAccess()));
        celebrate();
        return true;
    }

    /** Spawns the crafted item above the altar with a small upward push. */
    private void popResult(ItemStack result) {
        if (result.isEmpty())
            return;
        // Centred on the block and 0.1 above its top face.
        ItemEntity entity = new ItemEntity(level,
                worldPosition.getX() + 0.5, worldPosition.getY() + 1.1, worldPosition.getZ() + 0.5, result);
        entity.setDeltaMovement(0.0, 0.18, 0.0);
        // 10 ticks is half a second at the normal 20 ticks per second.
        entity.setPickUpDelay(10);
        level.addFreshEntity(entity);
    }

    /** End-portal chime over the soul-escape sound, with a soul-flame and enchant particle burst. */
    private void celebrate() {
        level.playSound(null, worldPosition, SoundEvents.END_PORTAL_SPAWN, SoundSource.BLOCKS, 0.8f, 1.4f);
        level.playSound(null, worldPosition, SoundEvents.SOUL_ESCAPE.value(), SoundSource.BLOCKS, 1.0f, 0.7f);
        if (level instanceof ServerLevel server) {
            double cx = worldPosition.getX() + 0.5;
            double cy = worldPosition.getY() + 1.0;
            double cz = worldPosition.getZ() + 0.5;
            // Arguments after the position are count, x/y/z spread and speed.
            server.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, cx, cy, cz, 40, 0.35, 0.4, 0.35, 0.05);
            server.sendParticles(ParticleTypes.SOUL, cx, cy, cz, 60, 0.5, 0.3, 0.5, 0.08);
            server.sendParticles(ParticleTypes.ENCHANT, cx, cy + 0.5, cz, 50, 0.4, 0.5, 0.4, 0.6);
        }
    }
}
