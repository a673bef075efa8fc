package net.bribevo.tfc_spirits.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.bribevo.tfc_spirits.block.GodStatueBlock;
import net.bribevo.tfc_spirits.registry.ModBlockEntities;
import net.bribevo.tfc_spirits.spirit.God;
import net.bribevo.tfc_spirits.spirit.SpiritContainer;
import net.bribevo.tfc_spirits.spirit.SpiritData;
import net.bribevo.tfc_spirits.spirit.SpiritType;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A god's statue. It stores the essence offered to its god on {@link God#isTheirDay(Level) their
 * day}.
 *
 * Each sacrifice becomes one Light-essence spirit worth the whole offering plus, when the god has
 * a secondary element, a spirit of that element worth a third of it. Only one sacrifice is
 * accepted per day.
 */
public class GodStatueBlockEntity extends BlockEntity implements SpiritContainer, GeoBlockEntity {
    public static final int MAX_SPIRITS = 20;

    /** One day's sacrifice buys the god's secondary-element essence at this ratio. */
    public static final int SECONDARY_DIVISOR = 3;

    /**
     * Marks a statue that has never received a sacrifice, so its first offering on the god's day
     * is accepted.
     */
    private static final long NEVER = Long.MIN_VALUE;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private final List<CompoundTag> spirits = new ArrayList<>();
    private long lastSacrificeDay = NEVER;

    public GodStatueBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GOD_STATUE.get(), pos, state);
    }

    public God getGod() {
        // Falls back to GWANADOR whenever the block here is not a GodStatueBlock.
        return getBlockState().getBlock() instanceof GodStatueBlock statue
                ? statue.getGod()
                : God.GWANADOR;
    }

    @Override
    public List<CompoundTag> getSpiritTags() {
        return spirits;
    }

    @Override
    public int capacity() {
        return MAX_SPIRITS;
    }

    @Override
    public void onSpiritsChanged() {
        setChanged();
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /** The slice of each sacrifice paid out in the god's secondary element. */
    public static int secondaryShare(int essence) {
        // Integer division rounds down: 10 gives 3, 2 gives 0, and a zero share adds no secondary
        // spirit.
        return essence / SECONDARY_DIVISOR;
    }

    /** Whether this statue would take a sacrifice right now in {@code level}. */
    public boolean willAccept(Level level) {
        // All three must hold: the god's day, no offering yet on this day number, and at least one
        // free spirit slot.
        return getGod().isTheirDay(level)
                && lastSacrificeDay != God.dayNumber(level)
                && hasRoom();
    }

    /**
     * Accepts one day's sacrifice of the given aggregate essence, if {@link #willAccept(Level)}
     * allows it.
     *
     * @return whether the offering was taken
     */
    public boolean receive(Level level, int essence) {
        // A non-positive offering is refused without using up the day.
        if (essence <= 0 || !willAccept(level)) {
            return false;
        }

        God god = getGod();

        // a Light spirit worth the whole offering
        spirits.add(SpiritData.godEssence(god, SpiritType.LIGHT, essence).toTag());

        // and a share in the god's secondary element, if it has one and there is room
        SpiritType secondary = god.getSecondary();
        int share = secondaryShare(essence);
        if (secondary != null && share > 0 && hasRoom()) {
            spirits.add(SpiritData.godEssence(god, secondary, share).toTag());
        }

        // Recorded only once the offering is taken, so refusals leave the day open.
        lastSacrificeDay = God.dayNumber(level);
        onSpiritsChanged();
        return true;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ListTag list = new ListTag();
        for (CompoundTag spirit : spirits) {
            list.add(spirit.copy());
        }
        tag.put("Spirits", list);
        tag.putLong("LastSacrificeDay", lastSacrificeDay);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        spirits.clear();
        ListTag list = tag.getList("Spirits", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            spirits.add(list.getCompound(i));
        }
        // Data without the key is treated as never offered to.
        lastSacrificeDay = tag.contains("LastSacrificeDay")
                ? tag.getLong("LastSacrificeDay")
                : NEVER;
    }

    /** Tall statues must not be culled at their base — inflate towards their god's height. */
    @Override
    public AABB getRenderBoundingBox() {
        // At least one block tall. For height 3 at (0,0,0) the box spans (-1,0,-1) to (1,3,1).
        int height = Math.max(1, getGod().getHeight());
        return new AABB(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(),
                worldPosition.getX(), worldPosition.getY() + height, worldPosition.getZ())
                .inflate(1.0, 0.0, 1.0);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag includes LastSacrificeDay as well as the spirits.
        return saveWithoutMetadata(registries);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // no animations
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
