package net.bribevo.tfc_spirits.fey;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.bribevo.tfc_spirits.entity.DryadEntity;
import net.bribevo.tfc_spirits.entity.FairyEntity;
import net.bribevo.tfc_spirits.registry.ModEntities;

/**
 * Anger management for the fair-folk: breaking or placing tagged blocks on
 * fey ground lowers the player's standing, plays a warning cry and, every
 * few offences, summons a fairy witness. Killing a fairy or dryad costs
 * standing too.
 */
@EventBusSubscriber(modid = "tfc_spirits")
public class FeyAngerHandler {
    /** Blocks whose breaking offends the fair-folk. */
    public static final TagKey<Block> ANGERS_ON_BREAK = TagKey.create(Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("tfc_spirits", "fey_angers_on_break"));
    /** Blocks whose placing offends the fair-folk. */
    public static final TagKey<Block> ANGERS_ON_PLACE = TagKey.create(Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("tfc_spirits", "fey_angers_on_place"));
    /** Standing lost per tagged offence. */
    private static final int ANGER_PER_OFFENCE = 8;
    /** Ticks between decay passes. */
    private static final int DECAY_INTERVAL_TICKS = 600;
    /** Throttles the warning cry's sound, tracked per player. */
    private static final int CRY_COOLDOWN_TICKS = 60;
    /** How far behind the offender a witness appears. */
    private static final double WITNESS_DISTANCE = 3.0D;
    /**
     * A witness is skipped once this many fairies of any kind are within WITNESS_RADIUS, not only
     * earlier witnesses.
     */
    private static final int MAX_WITNESSES = 3;
    /** Radius in which existing fairies count toward the witness limit. */
    private static final double WITNESS_RADIUS = 20.0D;
    /** Every Nth offence summons a witness. */
    private static final int OFFENCES_PER_WITNESS = 5;
    /** Killing a fairy or dryad costs this many offences' worth of standing. */
    private static final int FAIRY_KILL_MULTIPLIER = 5;

    /**
     * Both maps are held in memory only and are not saved with level data. They are shared across
     * dimensions and keyed by player UUID.
     */
    private static final Map<java.util.UUID, Long> lastCry = new HashMap<>();
    private static final Map<java.util.UUID, Integer> offenceCount = new HashMap<>();
    /**
     * Counts overworld ticks only; see onServerTick.
     */
    private static int decayTimer;

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        // Only the break tag is consulted here. The null and spectator checks come first in
        // offend.
        offend(event.getLevel(), event.getPlayer(), event.getPos(), event.getState(), ANGERS_ON_BREAK);
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Placements by non-player entities never count.
        if (event.getEntity() instanceof Player player) {
            offend(event.getLevel(), player, event.getPos(), event.getPlacedBlock(), ANGERS_ON_PLACE);
        }
    }

    private static void offend(LevelAccessor levelAccess, Player player, BlockPos pos,
            BlockState state, TagKey<Block> tag) {
        // Client-side levels are ignored; all standing changes happen on the server.
        if (player == null || player.isSpectator() || !(levelAccess instanceof ServerLevel serverLevel)) {
            return;
        }
        // Creative builders lose no standing; only the tag decides an offence
        if (player.getAbilities().instabuild || !state.is(tag)) {
            return;
        }
        offendOnFeyGround(serverLevel, player, pos);
    }

    /** A standard offence at {@code pos}; counts only on fey ground.
     *  Public so other content can report the same grievance. */
    public static void offendOnFeyGround(ServerLevel level, Player player, BlockPos pos) {
        offendOnFeyGround(level, player, pos, ANGER_PER_OFFENCE);
    }

    /** The same grievance at an explicit weight. */
    public static void offendOnFeyGround(ServerLevel level, Player player, BlockPos pos, int amount) {
        if (player.isSpectator() || player.getAbilities().instabuild) {
            return;
        }
        // Offences outside fey ground are ignored
        if (!FeyTerritory.isFeyGround(level, pos)) {
            return;
        }
        // Block offences may draw a witness, unlike kills.
        offend(level, player, amount, true);
    }

    /** Lose {@code amount} standing, announce crossing into hostility, play
     *  the rate-limited warning cry, and summon a witness every
     *  {@code OFFENCES_PER_WITNESS}th offence if {@code mayDrawWitness}. */
    private static void offend(ServerLevel level, Player player, int amount, boolean mayDrawWitness) {
        FeyRelations relations = FeyRelations.get(level);
        // True only on the offence that first takes standing to -100 or below. For example, -96
        // minus 8 gives -104 and returns true.
        boolean became = relations.adjust(player, -amount);
        if (became) {
            player.sendSystemMessage(Component.translatable("message.tfc_spirits.fey_wrath")
                    .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC));
        }

        if (mayDrawWitness) {
            // Counts offences that may draw a witness, per player. The 5th, 10th, 15th and so on
            // summon one.
            int count = offenceCount.merge(player.getUUID(), 1, Integer::sum);
            if (count % OFFENCES_PER_WITNESS == 0) {
                summonWitness(level, player);
            }
        }

        // Warning cry, rate-limited so a run of offences does not spam it;
        // always played when hostility has just been reached.
        long now = level.getGameTime();
        Long last = lastCry.get(player.getUUID());
        // With a 60-tick cooldown, offences at ticks 0 and 30 play one cry and the next plays at
        // tick 60 or later. Crossing into hostility always plays it and restarts the cooldown.
        if (became || last == null || now - last >= CRY_COOLDOWN_TICKS) {
            lastCry.put(player.getUUID(), now);
            // Sent only to the offending player
            if (player instanceof ServerPlayer serverPlayer) {
                // Sent as a packet to this player alone, so nearby players hear nothing. On
                // crossing it is louder and lower, at volume 1.2 and pitch 0.7.
                serverPlayer.connection.send(new ClientboundSoundPacket(
                        Holder.direct(SoundEvents.VEX_AMBIENT), SoundSource.HOSTILE,
                        player.getX(), player.getY(), player.getZ(),
                        became ? 1.2F : 0.7F, became ? 0.7F : 1.0F, level.getRandom().nextLong()));
            }
        }
    }

    /** Killing a fairy or dryad costs standing, without drawing a witness. */
    @SubscribeEvent
    public static void onFairyKilled(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof FairyEntity) && !(event.getEntity() instanceof DryadEntity)) {
            return;
        }
        // Only the killing entity is checked. Creative players are not exempt here, and no
        // fey-ground check applies.
        if (!(event.getSource().getEntity() instanceof Player player) || player.isSpectator()) {
            return;
        }
        if (!(event.getEntity().level() instanceof ServerLevel level)) {
            return;
        }
        // 8 × 5 = 40 per kill. From neutral, three kills reach -120, which is hostile.
        int weight = ANGER_PER_OFFENCE * FAIRY_KILL_MULTIPLIER;
        offend(level, player, weight, false);
    }

    /**
     * Summons a fairy witness just behind the player, unless enough fairies
     * are already nearby. Falls back to a spot above the player if the one
     * behind is blocked, and gives up if that is blocked too.
     */
    private static void summonWitness(ServerLevel level, Player player) {
        AABB nearby = player.getBoundingBox().inflate(WITNESS_RADIUS);
        if (level.getEntitiesOfClass(FairyEntity.class, nearby).size() >= MAX_WITNESSES) {
            return;
        }
        // Horizontal facing at pitch 0, reversed and scaled to 3 blocks behind the player, then
        // raised 1 block.
        Vec3 behind = Vec3.directionFromRotation(0.0F, player.getYRot()).scale(-WITNESS_DISTANCE);
        Vec3 spot = player.position().add(behind).add(0.0D, 1.0D, 0.0D);
        FairyEntity witness = ModEntities.FAIRY.get().create(level);
        if (witness == null) {
            return;
        }
        // Yaw plus 180 turns the witness to face the player.
        witness.moveTo(spot.x, spot.y, spot.z, player.getYRot() + 180.0F, 0.0F);
        if (!level.noCollision(witness)) {
            // The spot behind is blocked: try above the player instead
            witness.moveTo(player.getX(), player.getY() + 2.0D, player.getZ(), player.getYRot() + 180.0F, 0.0F);
            if (!level.noCollision(witness)) {
                witness.discard();
                return;
            }
        }
        witness.finalizeSpawn(level, level.getCurrentDifficultyAt(witness.blockPosition()), MobSpawnType.EVENT, null);
        level.addFreshEntity(witness);
    }

    /** Periodically lets the fair-folk's displeasure decay, driven by the overworld tick. */
    @SubscribeEvent
    public static void onServerTick(LevelTickEvent.Post event) {
        // Limited to the overworld so decay advances once per server tick rather than once per
        // dimension.
        if (!(event.getLevel() instanceof ServerLevel level) || level.dimension() != Level.OVERWORLD) {
            return;
        }
        // 600 ticks per pass, one point per pass. Climbing from -200 back to -100 takes 100
        // passes, or 60000 ticks.
        if (++decayTimer < DECAY_INTERVAL_TICKS) {
            return;
        }
        decayTimer = 0;
        FeyRelations.get(level).decayAll();
    }

    private FeyAngerHandler() {}
}
