/*
 * Runs the Dryad's fighting on the server, once per game tick, for as long as it has a living
 * target. Each tick counts down the cooldowns, then either moves toward the target and rolls for a
 * new attack, or advances the attack already running. The fields current and attackTick carry an
 * attack across ticks: begin sets them and locks the facing and leap line, runAttack fires effects
 * on fixed frames, and finish clears them and sets the cooldowns. Hits go through victims and
 * strike, and particles take their block from the ground under an entity.
 */
package net.bribevo.tfc_spirits.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.bribevo.tfc_spirits.registry.ModEntities;

/**
 * The Dryad's fight. It walks toward its target and, when off cooldown, picks an attack:
 * three melee moves (slash, second slash, kick) inside melee range, a whirl leap that
 * closes distance and slams, and tangle roots that snare the target at range. When the
 * target can't be reached by path for a while, it teleports near it. Each attack lands
 * on its hit frame and runs until its animation ends.
 */
public class DryadCombatGoal extends Goal {

    // Hit frames of the Dryad swings.
    private static final int SLASH_HIT = 8;
    private static final int SLASH2_HIT = 9;
    private static final int KICK_HIT = 8;
    /**
     * Frames are compared against attackTick, which starts at 0 in begin, so each one must be
     * below its attack's tick count or it never fires; for example WHIRL_IMPACT 25 is below
     * WHIRL's 39.
     */
    private static final int WHIRL_IMPACT = 25;
    private static final int RUNES_ON = 3;
    private static final int CHARGE_START = 6;
    private static final int ROOTS_ON = 18;
    private static final int TANGLE_RUNES_OFF = 62;

    /** Max leap distance when closing to the whirl. */
    private static final double MAX_LEAP = 20.0;

    /**
     * ticks is the attack's length in goal ticks, counted by runAttack. animation is the name
     * passed to triggerAnim on the "action" controller.
     */
    private enum Attack {
        SLASH("slash", 22),
        SLASH2("slash2", 22),
        KICK("kick", 22),
        WHIRL("whirl_leap", 39),
        TANGLE("tangle_root", 68);

        final String animation;
        final int ticks;

        Attack(String animation, int ticks) {
            this.animation = animation;
            this.ticks = ticks;
        }
    }

    /** Root-translation progress of whirl_leap per tick, from 0 (start) to 1 (landed). */
    private static final float[] LEAP_PROGRESS = {
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0294f, 0.1444f,
            0.2441f, 0.3284f, 0.3974f, 0.451f, 0.4893f, 0.5123f, 0.52f, 0.5262f, 0.5448f,
            0.5758f, 0.6192f, 0.675f, 0.7431f, 0.8237f, 0.9167f, 1.0f, 1.0f, 1.0f,
            1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
            1.0f, 1.0f, 1.0f, 1.0f
    };

    private final DryadEntity dryad;
    /**
     * Null while no attack is running; walkOrChoose is used only in that state.
     */
    private Attack current;
    private int attackTick;
    /**
     * Shared gap before any new attack. whirlCooldown and tangleCooldown add longer limits for
     * those two attacks only.
     */
    private int cooldown;
    private int whirlCooldown;
    private int tangleCooldown;
    private int teleportCooldown;
    /**
     * Grows by 10 for each failed repath, so it tracks roughly how many ticks the target has
     * stayed out of reach.
     */
    private int unreachableTicks;
    private static final double MELEE_RANGE = 3.2;
    /**
     * 30 means three failed repaths in a row at the 10-tick interval.
     */
    private static final int UNREACHABLE_TICKS_BEFORE_TELEPORT = 30;
    private static final int TELEPORT_COOLDOWN_TICKS = 40;

    // Locked when an attack begins: which way it faces, where it leaps and how far.
    private float lockedYaw;
    /**
     * Stays ZERO when the target is straight above or below, so the whirl then leaps in place.
     */
    private Vec3 leapDirection = Vec3.ZERO;
    private double leapDistance;

    public DryadCombatGoal(DryadEntity dryad) {
        this.dryad = dryad;
        // MOVE and LOOK keep other goals with these flags from steering or turning the Dryad while
        // this one runs.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Attack frames are counted per call, so tick must run every game tick for frame numbers
        // to match the animations.
        return true;
    }

    @Override
    public boolean canUse() {
        LivingEntity target = dryad.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        // Ending the goal is tied only to the target. stop then drops any unfinished attack.
        return canUse();
    }

    @Override
    public void stop() {
        // Clearing current here skips finish, so an interrupted attack sets no cooldowns.
        current = null;
        dryad.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = dryad.getTarget();
        // Only the server has a ServerLevel, so on the client the goal does nothing.
        if (target == null || !(dryad.level() instanceof ServerLevel level)) return;

        // Cooldowns run down before the dodge check, so they keep counting during a dodge.
        if (cooldown > 0) cooldown--;
        if (whirlCooldown > 0) whirlCooldown--;
        if (tangleCooldown > 0) tangleCooldown--;
        if (teleportCooldown > 0) teleportCooldown--;

        // A dodge cancels any attack in progress.
        if (dryad.isDodging()) {
            current = null;
            // Taking the max guarantees at least 8 ticks after a dodge without shortening a longer
            // cooldown already set.
            cooldown = Math.max(cooldown, 8);
            return;
        }

        if (current == null) {
            walkOrChoose(target);
        } else {
            runAttack(level, target);
        }
    }

    /** Picks the next attack when off cooldown, otherwise steps toward the target. */
    private void walkOrChoose(LivingEntity target) {
        dryad.getLookControl().setLookAt(target, 30.0F, 30.0F);
        double distance = dryad.distanceTo(target);

        // choose can return null even when off cooldown; the Dryad then keeps walking and tries
        // again next tick.
        if (cooldown <= 0) {
            Attack pick = choose(target, distance);
            if (pick != null) {
                begin(pick, target);
                return;
            }
        }

        // No walking while guarding or when already close.
        if (dryad.isGuarding() || distance <= 2.0) {
            // Standing still on purpose is not a failure to reach, so the counter restarts.
            unreachableTicks = 0;
            return;
        }
        // Repath every 10 ticks.
        if (dryad.tickCount % 10 == 0) {
            Path path = dryad.getNavigation().createPath(target, 0);
            // A path can exist yet end short of the target; that case counts as unreachable too.
            if (path != null && path.canReach()) {
                unreachableTicks = 0;
                dryad.getNavigation().moveTo(path, 1.0);
            } else {
                unreachableTicks += 10;
            }
        }
        // Unreachable for long enough: teleport near the target.
        if (unreachableTicks >= UNREACHABLE_TICKS_BEFORE_TELEPORT
                && teleportCooldown <= 0
                && distance > 3.0) {
            if (teleportNear(target)) {
                unreachableTicks = 0;
                teleportCooldown = TELEPORT_COOLDOWN_TICKS;
            }
        }
    }

    /** Tries to teleport to a random spot around the target, facing it on arrival. */
    private boolean teleportNear(LivingEntity target) {
        if (!(dryad.level() instanceof ServerLevel level)) return false;

        // Up to 16 random spots on a ring 2.5 to 5.5 blocks out from the target, with a height
        // offset of -2 to +2 blocks.
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = dryad.getRandom().nextDouble() * Math.PI * 2;
            double radius = 2.5 + dryad.getRandom().nextDouble() * 3.0;
            double ringX = target.getX() + Math.cos(angle) * radius;
            double ringZ = target.getZ() + Math.sin(angle) * radius;
            double ringY = target.getY() + dryad.getRandom().nextInt(5) - 2;

            // Both are read before the move so that the departure particles and sound come from
            // the old spot.
            Vec3 origin = dryad.position();
            BlockState leaving = groundUnder(level, dryad);

            // A failed attempt leaves the Dryad in place, and the loop tries the next random spot.
            if (dryad.randomTeleport(ringX, ringY, ringZ, false)) {
                dryad.getNavigation().stop();
                float facing = yawOf(target.position().subtract(dryad.position()));
                dryad.setYRot(facing);
                dryad.yBodyRot = facing;
                dryad.yHeadRot = facing;
                // Keeps at least a 20-tick pause before attacking after arrival.
                cooldown = Math.max(cooldown, 20);

                spray(level, debrisOf(leaving), origin.x, origin.y + 0.5D, origin.z, 16, 0.4, 0.6, 0.4);
                spray(level, debrisOf(groundUnder(level, dryad)), dryad.getX(), dryad.getY(0.5D), dryad.getZ(), 16, 0.4, 0.6, 0.4);
                level.playSound(null, origin.x, origin.y, origin.z, SoundEvents.ENDERMAN_TELEPORT, dryad.getSoundSource(), 1.0F, 1.0F);
                dryad.playSound(SoundEvents.ENDERMAN_TELEPORT, 1.0F, 1.0F);
                return true;
            }
        }
        return false;
    }

    private Attack choose(LivingEntity target, double distance) {
        // Inside melee range one of the three melee moves is picked, each with a one-in-three
        // chance, without a line-of-sight check.
        if (distance <= MELEE_RANGE) {
            return switch (dryad.getRandom().nextInt(3)) {
                case 0 -> Attack.SLASH;
                case 1 -> Attack.SLASH2;
                default -> Attack.KICK;
            };
        }
        if (!dryad.hasLineOfSight(target)) return null;
        // choose runs on every tick while off cooldown, so this is a 1-in-40 chance per tick.
        // Tangle is rolled first, and whirl is only rolled if tangle misses.
        if (tangleCooldown <= 0 && distance <= 14.0 && dryad.getRandom().nextInt(40) == 0) {
            return Attack.TANGLE;
        }
        // The whirl needs a distance from 3.5 to 21.5 blocks (MAX_LEAP + 1.5) and has a 1-in-25
        // chance per tick.
        if (!dryad.isGuarding()
                && whirlCooldown <= 0
                && distance >= 3.5 && distance <= MAX_LEAP + 1.5
                && dryad.getRandom().nextInt(25) == 0) {
            return Attack.WHIRL;
        }
        return null;
    }

    private void begin(Attack attack, LivingEntity target) {
        current = attack;
        attackTick = 0;
        dryad.getNavigation().stop();
        dryad.triggerAnim("action", attack.animation);

        Vec3 toTarget = target.position().subtract(dryad.position());
        // Only the whirl uses lockedYaw, through lockFacing. The melee attacks and tangle keep
        // tracking the target instead.
        lockedYaw = yawOf(toTarget);
        // Stop ~1.5 blocks short of the target rather than on top of it.
        Vec3 flat = new Vec3(toTarget.x, 0.0, toTarget.z);
        // Example: a target 8 blocks away gives 6.5. One 0.5 away is clamped up to 1.0, and one 30
        // away is clamped down to 20.
        leapDistance = Mth.clamp(flat.length() - 1.5, 1.0, MAX_LEAP);
        // The guard avoids normalizing a near-zero vector.
        leapDirection = flat.lengthSqr() < 1.0e-6 ? Vec3.ZERO : flat.normalize();

        switch (attack) {
            case WHIRL -> dryad.playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.2F, 0.6F);
            case TANGLE -> dryad.playSound(SoundEvents.AMETHYST_BLOCK_RESONATE, 1.5F, 0.7F);
            default -> dryad.playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.0F, 0.8F);
        }
    }

    private void finish() {
        Attack done = current;
        current = null;
        // Every attack leaves a 12-tick gap. The whirl also blocks itself for 120 ticks and tangle
        // for 240.
        cooldown = 12;
        if (done == Attack.WHIRL) whirlCooldown = 120;
        if (done == Attack.TANGLE) tangleCooldown = 240;
    }

    private void runAttack(ServerLevel level, LivingEntity target) {
        // Stand still while attacking.
        dryad.getNavigation().stop();

        // Frame 0 is handled on the first call after begin.
        switch (current) {
            case SLASH -> {
                track(target);
                if (attackTick == SLASH_HIT) {
                    // Reach is MELEE_RANGE + 0.6 = 3.8 blocks; knockback 0.5, lift 0.15.
                    strike(level, target, 6.0F, MELEE_RANGE + 0.6, 0.5D, 0.15D);
                    arc(level, groundUnder(level, target), 1.6D, 1.3D, 12);
                    dryad.playSound(SoundEvents.PLAYER_ATTACK_STRONG, 1.0F, 0.9F);
                }
            }
            case SLASH2 -> {
                track(target);
                if (attackTick == SLASH2_HIT) {
                    strike(level, target, 8.0F, MELEE_RANGE + 0.6, 0.4D, 0.1D);
                    Vec3 front = frontPoint(2.0D);
                    ring(level, debrisOf(groundUnder(level, dryad)), front.x, dryad.getY() + 0.1D, front.z, 1.2D, 14);
                    dryad.playSound(SoundEvents.PLAYER_ATTACK_KNOCKBACK, 1.0F, 0.7F);
                }
            }
            case KICK -> {
                track(target);
                if (attackTick == KICK_HIT) {
                    // The kick uses a fixed 3.6 reach but the strongest knockback and lift of the
                    // melee moves.
                    strike(level, target, 5.0F, 3.6D, 1.1D, 0.35D);
                    Vec3 foot = frontPoint(1.4D);
                    spray(level, debrisOf(groundUnder(level, dryad)), foot.x, dryad.getY() + 0.3D, foot.z, 14, 0.3, 0.3, 0.3);
                    dryad.playSound(SoundEvents.PLAYER_ATTACK_KNOCKBACK, 1.2F, 1.1F);
                }
            }
            case WHIRL -> runWhirl(level);
            case TANGLE -> runTangle(level, target);
            default -> { }
        }

        // attackTick rises after the frame is handled, so an attack of 22 ticks runs frames 0 to
        // 21, then finish resets current.
        if (current != null && ++attackTick >= current.ticks) {
            finish();
        }
    }

    /** Turns toward the target, at most 40 degrees per tick. */
    private void track(LivingEntity target) {
        dryad.getLookControl().setLookAt(target, 30.0F, 30.0F);
        float toward = yawOf(target.position().subtract(dryad.position()));
        float yaw = Mth.approachDegrees(dryad.getYRot(), toward, 40.0F);
        dryad.setYRot(yaw);
        // Body and head are set along with the yaw so that the model turns as one piece.
        dryad.yBodyRot = yaw;
        dryad.yHeadRot = yaw;
    }

    private void lockFacing() {
        dryad.setYRot(lockedYaw);
        dryad.yBodyRot = lockedYaw;
        dryad.yHeadRot = lockedYaw;
    }

    /**
     * Plays whirl_leap's root-translation back as horizontal velocity along the locked
     * line (Y is left to gravity), face held, slam on the impact frame.
     */
    private void runWhirl(ServerLevel level) {
        // Applied again each tick so the whirl keeps the direction fixed in begin, whatever the
        // target does.
        lockFacing();
        // Each tick takes the step between two progress frames. Frame 0 has no previous frame, and
        // the length check keeps the index in bounds. The steps add up to the whole leapDistance.
        // For example, with leapDistance 10 at attackTick = 9, the step is (0.1444 - 0.0294) * 10 = 1.15
        // blocks for that tick.
        if (attackTick >= 1 && attackTick < LEAP_PROGRESS.length) {
            double step = (LEAP_PROGRESS[attackTick] - LEAP_PROGRESS[attackTick - 1]) * leapDistance;
            Vec3 move = leapDirection.scale(step);
            // Frames 1 to 7 give a zero step, which holds the Dryad still during the wind-up. From
            // frame 26 the progress stays 1.0, so horizontal velocity is zeroed each tick and the
            // slide stops after landing.
            dryad.setDeltaMovement(move.x, dryad.getDeltaMovement().y, move.z);
        }
        // Debris ring around her on the way up and down.
        if (attackTick == 12 || attackTick == 18) {
            ring(level, debrisOf(groundUnder(level, dryad)), dryad.getX(), dryad.getY(0.5D), dryad.getZ(), 0.7D, 14);
        }
        if (attackTick == WHIRL_IMPACT) {
            slam(level);
        }
    }

    /** The impact: everything close goes flying, the ground around comes up. */
    private void slam(ServerLevel level) {
        double radius = 3.5D;
        // Unlike strike, the slam hits every enemy within 3.5 blocks whatever the facing.
        for (LivingEntity victim : victims(radius)) {
            // Knockback is only applied when hurt reports that the damage landed.
            if (victim.hurt(dryad.damageSources().mobAttack(dryad), 10.0F)) {
                push(victim, 1.2D, 0.5D);
            }
        }
        ParticleOptions debris = debrisOf(groundUnder(level, dryad));
        // Draws rings at radii 1.0, 2.25 and 3.5, with 8, 18 and 28 points.
        for (double r = 1.0; r <= radius; r += 1.25) {
            ring(level, debris, dryad.getX(), dryad.getY() + 0.1D, dryad.getZ(), r, (int) (r * 8));
        }
        dryad.playSound(SoundEvents.PLAYER_ATTACK_CRIT, 1.5F, 0.5F);
        dryad.playSound(SoundEvents.ZOMBIE_BREAK_WOODEN_DOOR, 1.2F, 0.6F);
    }

    private void runTangle(ServerLevel level, LivingEntity target) {
        track(target);
        // Rune rings appear on ticks 3, 6, and so on up to 60, around the Dryad's feet.
        if (attackTick >= RUNES_ON && attackTick < TANGLE_RUNES_OFF && attackTick % 3 == 0) {
            ring(level, ParticleTypes.HAPPY_VILLAGER, dryad.getX(), dryad.getY() + 0.05D, dryad.getZ(), 1.6D, 12);
        }
        // On ticks 6 to 17, particles gather about 1.8 blocks up, 0.7 ahead of the Dryad.
        if (attackTick >= CHARGE_START && attackTick < ROOTS_ON) {
            Vec3 hand = frontPoint(0.7D);
            spray(level, ParticleTypes.HAPPY_VILLAGER, hand.x, dryad.getY() + 1.8D, hand.z, 3, 0.15, 0.15, 0.15);
        }
        // Roots spawn on one frame only, at the target's feet. If the target has died or moved
        // beyond 14 blocks, the animation plays out without them.
        if (attackTick == ROOTS_ON && target.isAlive() && dryad.distanceTo(target) <= 14.0) {
            dryad.playSound(SoundEvents.ROOTED_DIRT_BREAK, 1.5F, 0.7F);
            TangleRootsEntity roots = new TangleRootsEntity(ModEntities.TANGLE_ROOTS.get(), level);
            roots.setPos(target.getX(), target.getY(), target.getZ());
            level.addFreshEntity(roots);
            TangleRootHandler.root(target, roots, TangleRootHandler.ROOT_TICKS);
        }
    }

    // Helper functions

    /** Minecraft-style yaw (south is 0) pointing a horizontal vector. */
    private static float yawOf(Vec3 direction) {
        // Example: a vector pointing +Z gives atan2 of 90 degrees, minus 90 = 0. A vector pointing
        // -X gives 180 - 90 = 90.
        return (float) (Mth.atan2(direction.z, direction.x) * (180.0D / Math.PI)) - 90.0F;
    }

    private Vec3 frontPoint(double distance) {
        // A pitch of 0 yields a horizontal unit vector along the current yaw.
        Vec3 forward = Vec3.directionFromRotation(0.0F, dryad.getYRot());
        return dryad.position().add(forward.scale(distance));
    }

    private boolean isEnemy(LivingEntity entity) {
        // The current target always counts, even if it is not a player. Other mobs never count,
        // and players only count outside creative and spectator mode and when isValidPrey accepts
        // them.
        if (entity == dryad || !entity.isAlive()) return false;
        if (entity == dryad.getTarget()) return true;
        return entity instanceof Player player
                && !player.isCreative() && !player.isSpectator()
                && dryad.isValidPrey(player);
    }

    private List<LivingEntity> victims(double radius) {
        // The box only narrows the search. The filter then keeps entities whose 3D centre distance
        // is within radius plus their width. Example: reach 3.8 and width 0.6 allow up to 4.4
        // blocks.
        AABB area = dryad.getBoundingBox().inflate(radius, 1.0D, radius);
        return dryad.level().getEntitiesOfClass(LivingEntity.class, area,
                entity -> isEnemy(entity) && dryad.distanceToSqr(entity) <= (radius + entity.getBbWidth()) * (radius + entity.getBbWidth()));
    }

    private void strike(ServerLevel level, LivingEntity target, float damage, double reach, double knockback, double lift) {
        Vec3 forward = Vec3.directionFromRotation(0.0F, dryad.getYRot());
        for (LivingEntity victim : victims(reach)) {
            Vec3 to = new Vec3(victim.getX() - dryad.getX(), 0.0, victim.getZ() - dryad.getZ());
            // A dot product above 0.2 keeps victims within about 78 degrees either side of the
            // facing. A victim at the same horizontal spot is always hit.
            if (to.lengthSqr() < 1.0E-6 || to.normalize().dot(forward) > 0.2) { // the swing side
                if (victim.hurt(dryad.damageSources().mobAttack(dryad), damage)) {
                    push(victim, knockback, lift);
                    spray(level, debrisOf(groundUnder(level, victim)), victim.getX(), victim.getY(0.5D), victim.getZ(), 10, 0.25, 0.35, 0.25);
                }
            }
        }
    }

    private void push(LivingEntity victim, double strength, double lift) {
        // knockback takes the direction from victim to Dryad and pushes the victim the opposite
        // way, away from the Dryad.
        victim.knockback(strength, dryad.getX() - victim.getX(), dryad.getZ() - victim.getZ());
        victim.setDeltaMovement(victim.getDeltaMovement().add(0.0, lift, 0.0));
        // Marks the velocity change so the server sends it to clients, the usual way server-side
        // pushes reach players.
        victim.hurtMarked = true;
    }

    private BlockState groundUnder(ServerLevel level, Entity entity) {
        BlockPos below = entity.blockPosition().below();
        BlockState state = level.getBlockState(below);
        // Air or any block holding fluid falls back to the ground under the Dryad, then to oak
        // leaves, so block particles never use air or fluid.
        if (state.isAir() || !state.getFluidState().isEmpty()) {
            state = level.getBlockState(dryad.blockPosition().below());
        }
        if (state.isAir() || !state.getFluidState().isEmpty()) {
            state = Blocks.OAK_LEAVES.defaultBlockState();
        }
        return state;
    }

    private static ParticleOptions debrisOf(BlockState state) {
        return new BlockParticleOption(ParticleTypes.BLOCK, state);
    }

    private static void spray(ServerLevel level, ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz) {
        // The last argument is the particle speed, shared by every spray.
        level.sendParticles(particle, x, y, z, count, dx, dy, dz, 0.05D);
    }

    private static void ring(ServerLevel level, ParticleOptions particle, double x, double y, double z, double radius, int points) {
        for (int i = 0; i < points; i++) {
            // Points are evenly spaced; for example 12 points sit 30 degrees apart.
            double angle = i * (Math.PI * 2 / points);
            level.sendParticles(particle, x + Math.cos(angle) * radius, y, z + Math.sin(angle) * radius, 1, 0.0, 0.05D, 0.0, 0.04D);
        }
    }

    private void arc(ServerLevel level, BlockState ground, double distance, double height, int points) {
        ParticleOptions debris = debrisOf(ground);
        Vec3 forward = Vec3.directionFromRotation(0.0F, dryad.getYRot());
        // side is forward turned 90 degrees in the horizontal plane.
        Vec3 side = new Vec3(-forward.z, 0.0, forward.x);
        for (int i = 0; i < points; i++) {
            // f runs from -1 to 1 across the points, so points must be at least 2. Example with 12
            // points: the first point sits 1.2 ahead, 1.2 to one side and 1.8 up; the last sits
            // 1.2 to the other side and 0.8 up.
            double f = (double) i / (points - 1) * 2.0 - 1.0;
            Vec3 p = dryad.position()
                    .add(forward.scale(distance - Math.abs(f) * 0.4))
                    .add(side.scale(f * 1.2))
                    .add(0.0, height - f * 0.5, 0.0);
            level.sendParticles(debris, p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0.02D);
        }
    }
}
