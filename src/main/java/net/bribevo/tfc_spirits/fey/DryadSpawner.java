/*
 * Every 1200 game ticks, each server level checks its players. A player qualifies when they are
 * not a spectator or creative builder, their shared fey standing is at or below the dryad
 * threshold, a one-in-five roll succeeds, they stand on fey ground, and no living untamed dryad is
 * already near them. For each such player, trySpawn makes up to twelve random tries at a spot 14
 * to 24 blocks away. The first spot that is loaded, dry, fey ground and free of collisions gets a
 * dryad bound to wrath and aimed at the player, announced by particles, a sound and a chat
 * message.
 */
package net.bribevo.tfc_spirits.fey;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.bribevo.tfc_spirits.entity.DryadEntity;
import net.bribevo.tfc_spirits.registry.ModEntities;

/**
 * Periodically summons a Dryad against players whose standing with the
 * fair-folk has fallen low enough to provoke one, while they stand on fey
 * ground.
 */
@EventBusSubscriber(modid = "tfc_spirits")
public class DryadSpawner {
    /** Ticks between rolls. */
    private static final int CHECK_INTERVAL_TICKS = 1200;
    /** One in this many checks actually summons a dryad. */
    private static final int ODDS = 5;
    /** Minimum distance from the player the dryad appears at. */
    private static final double MIN_DISTANCE = 14.0D;
    /**
     * Upper bound of the spawn ring's radius; distances are spread evenly between the minimum and
     * this value.
     */
    private static final double MAX_DISTANCE = 24.0D;
    /** No second dryad while a wild one is already within this radius. */
    private static final double EXISTING_RADIUS = 96.0D;
    /**
     * Number of random spots tried per summon before giving up for this check.
     */
    private static final int ATTEMPTS = 12;

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // The modulo runs on every server level, so each dimension makes its own check on the same
        // ticks.
        if (level.getGameTime() % CHECK_INTERVAL_TICKS != 0L) {
            return;
        }
        // The ledger is fetched only once a player passes the spectator and creative filter, then
        // reused for the rest of the pass.
        FeyRelations relations = null;
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator() || player.getAbilities().instabuild) {
                continue;
            }
            // Only players at or below the dryad threshold may call one
            if (relations == null) {
                relations = FeyRelations.get(level);
            }
            if (!relations.provokesDryad(player)) {
                continue;
            }
            // The cheap roll comes before the territory and entity scans, so four checks in five
            // skip that work.
            if (level.getRandom().nextInt(ODDS) != 0) {
                continue;
            }
            if (!FeyTerritory.isFeyGround(level, player.blockPosition())) {
                continue;
            }
            if (alreadyHunted(level, player)) {
                continue;
            }
            trySpawn(level, player);
        }
    }

    private static boolean alreadyHunted(ServerLevel level, ServerPlayer player) {
        // The box is the player's box grown 96 blocks on every side, a cube rather than a sphere;
        // tamed dryads never block a new one.
        return !level.getEntitiesOfClass(DryadEntity.class,
                player.getBoundingBox().inflate(EXISTING_RADIUS),
                dryad -> dryad.isAlive() && !dryad.isTame()).isEmpty();
    }

    private static void trySpawn(ServerLevel level, ServerPlayer player) {
        for (int i = 0; i < ATTEMPTS; i++) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2.0D;
            // A random value of 0.5 gives a distance of 19 blocks, halfway between 14 and 24.
            double distance = Mth.lerp(level.getRandom().nextDouble(), MIN_DISTANCE, MAX_DISTANCE);
            int x = Mth.floor(player.getX() + Math.cos(angle) * distance);
            int z = Mth.floor(player.getZ() + Math.sin(angle) * distance);
            // Unloaded columns are skipped before the heightmap or fluid state is read there.
            if (!level.hasChunkAt(new BlockPos(x, player.getBlockY(), z))) {
                continue;
            }
            // Taking the height while ignoring leaves places the dryad on the ground under a
            // canopy instead of on top of the leaves.
            BlockPos pos = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            if (!level.getFluidState(pos).isEmpty() || !level.getFluidState(pos.below()).isEmpty()) {
                continue;
            }
            // The spawn spot itself must also be fey ground
            if (!FeyTerritory.isFeyGround(level, pos)) {
                continue;
            }
            DryadEntity dryad = ModEntities.DRYAD.get().create(level);
            // A failed create ends the whole attempt instead of retrying, since later tries would
            // fail the same way.
            if (dryad == null) {
                return;
            }
            dryad.moveTo(x + 0.5D, pos.getY(), z + 0.5D, level.getRandom().nextFloat() * 360.0F, 0.0F);
            // The rejected dryad was never added to the level; discarding it releases it before
            // the next try.
            if (!level.noCollision(dryad)) {
                dryad.discard();
                continue;
            }
            dryad.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.EVENT, null);
            dryad.bindToWrath();
            dryad.setTarget(player);
            level.addFreshEntity(dryad);
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER, dryad.getX(), dryad.getY(0.5D), dryad.getZ(),
                    40, 0.5D, 1.2D, 0.5D, 0.0D);
            level.playSound(null, dryad.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE,
                    SoundSource.HOSTILE, 2.0f, 0.6f);
            player.sendSystemMessage(Component.translatable("message.tfc_spirits.dryad_arrives")
                    .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC));
            // Returning after the first success caps each check at one dryad per player.
            return;
        }
    }

    private DryadSpawner() {}
}
