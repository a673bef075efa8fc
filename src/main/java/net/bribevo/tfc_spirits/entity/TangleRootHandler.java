package net.bribevo.tfc_spirits.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Holds a rooted entity in place for a number of ticks. While rooted the victim can't
 * walk, jump or rise; if the victim dies or is removed, its roots are discarded.
 */
@EventBusSubscriber(modid = "tfc_spirits")
public final class TangleRootHandler {

    public static final int ROOT_TICKS = 300; // 15 seconds

    /**
     * There is one entry per victim UUID, so rooting an already-rooted victim replaces its entry.
     */
    private static final Map<UUID, Root> ROOTS = new HashMap<>();

    private static final class Root {
        final LivingEntity victim;
        final TangleRootsEntity roots;
        final Vec3 at;
        int ticksLeft;

        Root(LivingEntity victim, TangleRootsEntity roots, int ticks) {
            this.victim = victim;
            this.roots = roots;
            this.at = victim.position();
            this.ticksLeft = ticks;
        }
    }

    /**
     * ticks counts server ticks. If the victim was already held by a different roots entity, that
     * older entity is discarded so only the newest stays.
     */
    public static void root(LivingEntity victim, TangleRootsEntity roots, int ticks) {
        Root previous = ROOTS.put(victim.getUUID(), new Root(victim, roots, ticks));
        if (previous != null && previous.roots != roots && previous.roots.isAlive()) {
            previous.roots.discard();
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Runs once per server tick after the world update. Entries are removed through the
        // iterator so the map can shrink mid-loop.
        if (ROOTS.isEmpty()) return;

        Iterator<Root> it = ROOTS.values().iterator();
        while (it.hasNext()) {
            Root r = it.next();
            LivingEntity victim = r.victim;
            if (victim.isRemoved() || !victim.isAlive()) {
                // Dead or despawned; discard the roots along with it
                if (r.roots.isAlive()) r.roots.discard();
                it.remove();
                continue;
            }
            // On expiry only the entry is dropped; the roots entity itself is left in place.
            if (--r.ticksLeft <= 0) {
                it.remove();
                continue;
            }
            hold(victim, r);
        }
    }

    private static void hold(LivingEntity victim, Root r) {
        // Can't walk or jump away from it
        victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 4, 6, true, false, false));
        victim.addEffect(new MobEffectInstance(MobEffects.JUMP, 4, -128, true, false, false));

        // No horizontal or upward motion; falling is still allowed
        victim.setDeltaMovement(0, Math.min(victim.getDeltaMovement().y, 0), 0);

        // Keep them where they were rooted, keeping their rotation
        double drift = victim.distanceToSqr(r.at.x, victim.getY(), r.at.z);
        // The drift is a squared horizontal distance, so 0.04 allows up to 0.2 blocks. Y is kept
        // so falling still works.
        if (drift > 0.04) {
            // Players get the teleport through their connection so the client is moved too.
            // Otherwise the client's next movement packet would put them back.
            if (victim instanceof ServerPlayer sp) {
                sp.connection.teleport(r.at.x, victim.getY(), r.at.z, victim.getYRot(), victim.getXRot());
            } else {
                victim.teleportTo(r.at.x, victim.getY(), r.at.z);
            }
        }

        // Occasional particles around the rooted entity
        if (victim.level() instanceof ServerLevel sl && r.ticksLeft % 8 == 0) {
            // Particles appear every 8 ticks of the remaining time.
            sl.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    victim.getX(), victim.getY() + 0.1, victim.getZ(), 4, 0.45, 0.9, 0.45, 0);
        }
    }

    private TangleRootHandler() {}
}
