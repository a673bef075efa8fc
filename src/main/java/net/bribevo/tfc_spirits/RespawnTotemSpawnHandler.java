/*
 * Binds a player to a totem column and sends them back to it when they respawn. bind stores the
 * column's dimension and base position under one key in the player's persistent data. onClone
 * copies that tag onto the new player entity after a death, so onRespawn can still read it.
 * onRespawn resolves the dimension, spends the column's first charged segment and teleports the
 * player to a standable spot beside the column. The binding is cleared by onSetSpawn, by an
 * unknown dimension, or once no charged segment is left.
 */
package net.bribevo.tfc_spirits;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;
import net.bribevo.tfc_spirits.block.RespawnTotemBlock;
import net.bribevo.tfc_spirits.block.entity.RespawnTotemBlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Binds a player's respawn to a Respawn Totem column. On respawn, the first
 * charged segment of the column is spent and the player is returned beside
 * the column; once no charged segment remains, the binding is cleared.
 */
@EventBusSubscriber(modid = "tfc_spirits")
public class RespawnTotemSpawnHandler {

    /**
     * Root key in the player's persistent data. Its presence is all isBound checks, and removing
     * it is all clear does.
     */
    private static final String TAG_ROOT = "TfcSpiritsTotemSpawn";
    private static final String TAG_DIMENSION = "Dimension";
    private static final String TAG_POS = "Pos";

    /** Horizontal rim searched for a free, standable landing spot. */
    private static final int SEARCH_RADIUS = 2;

    /** Binds the respawn spirit to the column for this player. */
    public static void bind(ServerPlayer player, Level level, BlockPos base) {
        // The dimension is stored as its resource location string and the base as separate X, Y, Z
        // ints, the format resolveLevel and onRespawn read back. Binding again overwrites the
        // earlier tag under the same key.
        CompoundTag root = new CompoundTag();
        root.putString(TAG_DIMENSION, level.dimension().location().toString());
        CompoundTag pos = new CompoundTag();
        pos.putInt("X", base.getX());
        pos.putInt("Y", base.getY());
        pos.putInt("Z", base.getZ());
        root.put(TAG_POS, pos);
        player.getPersistentData().put(TAG_ROOT, root);
        // Passing true shows the message on the action bar rather than in chat.
        player.displayClientMessage(Component.translatable("message.tfc_spirits.respawn_totem.bound")
                .withStyle(ChatFormatting.LIGHT_PURPLE), true);
    }

    public static void clear(Player player) {
        player.getPersistentData().remove(TAG_ROOT);
    }

    public static boolean isBound(Player player) {
        return player.getPersistentData().contains(TAG_ROOT);
    }

    /** Carry the spirit's contract across the death screen. */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Clones not caused by a death return here without copying.
        if (!event.isWasDeath()) return;
        CompoundTag old = event.getOriginal().getPersistentData();
        if (old.contains(TAG_ROOT)) {
            // Stores a copy, so the new entity does not share the compound with the discarded one.
            event.getEntity().getPersistentData().put(TAG_ROOT, old.getCompound(TAG_ROOT).copy());
        }
    }

    /** A real bed/anchor attunement supersedes the totem's pull. */
    @SubscribeEvent
    public static void onSetSpawn(PlayerSetSpawnEvent event) {
        // Ignores spawn changes for a player not yet added to a level, so only spawn changes made
        // in-world drop the binding.
        if (!event.getEntity().isAddedToLevel()) return;
        clear(event.getEntity());
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // A respawn after leaving the End is left alone, and the binding is kept for the next
        // death.
        if (event.isEndConquered()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // getCompound returns an empty compound when the key is absent, so an unbound player stops
        // at the isEmpty check.
        CompoundTag root = player.getPersistentData().getCompound(TAG_ROOT);
        if (root.isEmpty()) return;

        // If the stored dimension cannot be resolved, the binding is dropped instead of failing
        // again on every respawn.
        ServerLevel level = resolveLevel(player, root);
        if (level == null) {
            clear(player);
            return;
        }

        CompoundTag pos = root.getCompound(TAG_POS);
        BlockPos base = new BlockPos(pos.getInt("X"), pos.getInt("Y"), pos.getInt("Z"));
        // Loads the chunk at the base, so the column can be read even when no player is near it.
        level.getChunkAt(base);
        RespawnTotemBlockEntity segment = RespawnTotemBlock.firstCharged(level, base);
        // With no charged segment left, the binding is cleared and the player keeps whatever
        // respawn point the game already chose.
        if (segment == null) {
            clear(player);
            player.displayClientMessage(Component.translatable("message.tfc_spirits.respawn_totem.spent")
                    .withStyle(ChatFormatting.GRAY), false);
            return;
        }
        // Sounds and particles are centred on the spent segment, not on the base.
        BlockPos segmentPos = segment.getBlockPos();
        segment.spend();

        Vec3 landing = findLanding(level, base);
        player.teleportTo(level, landing.x, landing.y, landing.z,
                player.getYRot(), player.getXRot());

        level.playSound(null, segmentPos, SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(),
                SoundSource.BLOCKS, 1.0F, 1.0F);
        level.playSound(null, segmentPos, SoundEvents.SOUL_ESCAPE.value(),
                SoundSource.BLOCKS, 1.0F, 0.7F);
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL,
                segmentPos.getX() + 0.5, segmentPos.getY() + 1.0, segmentPos.getZ() + 0.5,
                30, 0.3, 0.4, 0.3, 0.02);

        // Checks again after spending. If that was the last charge, the binding is cleared and the
        // player is told now rather than at the next death.
        if (RespawnTotemBlock.firstCharged(level, base) == null) {
            clear(player);
            player.displayClientMessage(Component.translatable("message.tfc_spirits.respawn_totem.last_charge")
                    .withStyle(ChatFormatting.GRAY), false);
        }
    }

    @Nullable
    private static ServerLevel resolveLevel(ServerPlayer player, CompoundTag root) {
        // tryParse returns null for a malformed string, and getLevel returns null for a dimension
        // the server does not have. Either way onRespawn clears the binding.
        ResourceLocation id = ResourceLocation.tryParse(root.getString(TAG_DIMENSION));
        if (id == null) return null;
        return player.server.getLevel(ResourceKey.create(Registries.DIMENSION, id));
    }

    /** Standable spot (solid floor, free feet and head) within the column's
     *  rim, lowest first; falls back to atop the column. */
    private static Vec3 findLanding(ServerLevel level, BlockPos base) {
        // Scans each height from the base up to one above the column top. At each height it checks
        // the 5×5 square around the base, skipping the column's own x,z, in dx-then-dz order. For
        // example, with the base at y=64 and the top at 66, it tries y=64 to 67, so any standable
        // spot low down beats one higher up.
        BlockPos top = RespawnTotemBlock.columnTop(level, base);
        for (int y = base.getY(); y <= top.getY() + 1; y++) {
            for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++) {
                for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++) {
                    if (dx == 0 && dz == 0) continue;
                    BlockPos spot = new BlockPos(base.getX() + dx, y, base.getZ() + dz);
                    if (standable(level, spot)) return Vec3.atBottomCenterOf(spot);
                }
            }
        }
        // If nothing is standable, the player is put directly above the top segment, whatever is
        // there.
        return Vec3.atBottomCenterOf(top.above());
    }

    private static boolean standable(ServerLevel level, BlockPos pos) {
        // A spot counts as standable when the block below has a sturdy top face and both the spot
        // and the block above it have empty collision shapes, which leaves room for a
        // two-block-tall player.
        BlockState floor = level.getBlockState(pos.below());
        return floor.isFaceSturdy(level, pos.below(), Direction.UP)
                && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty();
    }

    private RespawnTotemSpawnHandler() {
    }
}
