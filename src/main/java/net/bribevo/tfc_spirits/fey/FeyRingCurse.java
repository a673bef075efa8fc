/*
 * Every ten game ticks on each server level, checks every player for the fairy-ring curse and
 * afflicts those who qualify. A player is claimed when their fey standing is zero or below, their
 * block is fey ground per FeyTerritory, and isInsideRing finds enough ring mushrooms around them
 * with the player near their centre. A claimed player gets blindness and nausea for 100 ticks and
 * loses a fifth of their max health as taken_by_fey damage. The shared taken set records who is
 * already claimed, so the shriek plays once per stay. Spectators, creative players, dead players
 * and anyone not claimed are dropped from the set.
 */
package net.bribevo.tfc_spirits.fey;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.bribevo.tfc_spirits.registry.ModBlocks;

/**
 * The curse of a fairy ring.
 *
 * <p>Anyone who stands inside a ring on fey ground without the fey's good will is blinded, confused
 * and hurt. The ring is checked on a loose cadence rather than every tick.</p>
 */
@EventBusSubscriber(modid = "tfc_spirits")
public class FeyRingCurse {

    /**
     * The ring check runs only when game time is a multiple of this, so a player kept in the ring
     * has the 100-tick effects renewed long before they run out.
     */
    private static final int INTERVAL_TICKS = 10;
    /**
     * The mushroom scan box spans ±4 blocks horizontally and ±2 vertically around the player's
     * block, 9 by 5 by 9 = 405 blocks.
     */
    private static final int SEARCH_RADIUS = 4;
    private static final int SEARCH_HEIGHT = 2;
    /**
     * At least four mushrooms are needed, and the player must then be within 2.2 blocks
     * horizontally of their averaged centre.
     */
    private static final int MIN_MUSHROOMS = 4;
    private static final double INSIDE_RADIUS = 2.2;

    /**
     * Each claim deals this share of max health, e.g. 4 of 20 health.
     */
    private static final float TOLL_FRACTION = 0.20F;
    private static final int AFFLICTION_TICKS = 100;

    /** The damage type dealt to players claimed by a ring. */
    private static final ResourceKey<DamageType> TAKEN_BY_FEY =
            ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("tfc_spirits", "taken_by_fey"));

    /**
     * UUIDs of players claimed at the last check. add() returning true marks a fresh claim.
     * Static, so it is shared by all levels.
     */
    private static final Set<UUID> taken = new HashSet<>();

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (level.getGameTime() % INTERVAL_TICKS != 0) return;

        FeyRelations relations = FeyRelations.get(level);
        for (Player player : level.players()) {
            if (player.isSpectator() || player.getAbilities().instabuild || !player.isAlive()) {
                taken.remove(player.getUUID());
                continue;
            }

            // && short-circuits, so the 405-block scan runs only for players with no good will who
            // are already on fey ground.
            boolean claimed = relations.getStanding(player) <= 0
                    && FeyTerritory.isFeyGround(level, player.blockPosition())
                    && isInsideRing(level, player);
            if (claimed) claim(level, player);
            else taken.remove(player.getUUID());
        }
    }

    private static boolean isInsideRing(ServerLevel level, Player player) {
        BlockPos origin = player.blockPosition();
        long mushrooms = 0;
        double cx = 0;
        double cz = 0;

        // Sums the block-centre x and z of each ring mushroom in the box. y is ignored, so the
        // inside test is horizontal only.
        for (BlockPos cell : BlockPos.betweenClosed(
                origin.offset(-SEARCH_RADIUS, -SEARCH_HEIGHT, -SEARCH_RADIUS),
                origin.offset(SEARCH_RADIUS, SEARCH_HEIGHT, SEARCH_RADIUS))) {
            if (level.getBlockState(cell).is(ModBlocks.FAIRY_RING_MUSHROOM.get())) {
                mushrooms++;
                cx += cell.getX() + 0.5;
                cz += cell.getZ() + 0.5;
            }
        }
        // Below four there is no ring, and the count is also never zero in the divisions that
        // follow.
        if (mushrooms < MIN_MUSHROOMS) return false;

        // Example: mushroom centres (0.5,0.5), (4.5,0.5), (0.5,4.5) and (4.5,4.5) average to
        // (2.5,2.5). A player at (3.0,3.5) gives 0.25 + 1.0 = 1.25 ≤ 4.84 (2.2²), so they are
        // inside.
        double dx = player.getX() - (cx / mushrooms);
        double dz = player.getZ() - (cz / mushrooms);
        return dx * dx + dz * dz <= INSIDE_RADIUS * INSIDE_RADIUS;
    }

    private static void claim(ServerLevel level, Player player) {
        // The sound plays only on the move into the set, so a player held in the ring hears it
        // once, not every 10 ticks.
        if (taken.add(player.getUUID())) {
            level.playSound(null, player.blockPosition(), SoundEvents.SCULK_SHRIEKER_SHRIEK, SoundSource.HOSTILE, 1.2F, 1.4F);
        }
        // Both effects are non-ambient and have their particles hidden.
        player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, AFFLICTION_TICKS, 0, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, AFFLICTION_TICKS, 0, false, false));
        player.hurt(claimDamage(level), player.getMaxHealth() * TOLL_FRACTION);
    }

    /**
     * Looks up the data-driven damage type on each call. getHolderOrThrow throws if taken_by_fey
     * is not in the damage type registry.
     */
    private static DamageSource claimDamage(ServerLevel level) {
        return new DamageSource(level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(TAKEN_BY_FEY));
    }

    private FeyRingCurse() {}
}
