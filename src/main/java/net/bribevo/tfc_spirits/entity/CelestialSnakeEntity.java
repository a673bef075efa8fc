package net.bribevo.tfc_spirits.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.EnumSet;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.bribevo.tfc_spirits.client.WispBillboard;
import net.bribevo.tfc_spirits.registry.ModParticles;

/** Sky serpent that roams high above the terrain, drawn as a ribbon of stars following its recent path.
 *  Sunlight kills it in a flash. */
public class CelestialSnakeEntity extends PathfinderMob {

    /** Trailing position record length, in ticks. */
    private static final int TRAIL_TICKS = 80;
    /** Star segments strung along the trail — head (segment 0) to tail. Purely visual; the body has no hitbox of its own. */
    static final int SEGMENTS = 16;
    /** Trail ticks between consecutive segments. */
    static final float SEGMENT_SPACING = 2.2F;

    /** Circular buffer of recent positions. Each segment samples it a fixed number of ticks back from the head;
     *  the samples interpolate smoothly between recorded ticks. */
    private final Vec3[] trail = new Vec3[TRAIL_TICKS];
    /**
     * Starts at -1 so the first recordTrail writes index 0. trailFilled counts up to TRAIL_TICKS
     * and then stays there. The tail sits 15 × 2.2 = 33 ticks back, well inside the 80-tick
     * buffer.
     */
    private int trailHead = -1;
    private int trailFilled = 0;

    /** Roaming altitude above the local ground. */
    private static final int CRUISE_HEIGHT = 26;
    /** Vertical drift amplitude around {@link #CRUISE_HEIGHT}, so the snake bobs like a high cirrus wisp. */
    private static final int CRUISE_SPREAD = 10;
    /** Horizontal distance of each roam hop from the current position. */
    private static final int ROAM_DISTANCE = 48;

    public CelestialSnakeEntity(EntityType<? extends CelestialSnakeEntity> entityType, Level level) {
        super(entityType, level);
        // The snake has no gravity, so it stays aloft between hops. FlyingMoveControl steers it in
        // three dimensions, turning at most 20 per tick.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        this.setNoGravity(true);
        this.xpReward = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.FLYING_SPEED, 1.6)
                .add(Attributes.MOVEMENT_SPEED, 1.2)
                // Paths reach no further than the follow range, so it spans the longest roam hop.
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    @Override
    protected void registerGoals() {
        // The roam goal is the only goal registered, so the snake never targets or attacks
        // anything.
        this.goalSelector.addGoal(0, new SkyRoamGoal(this));
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanOpenDoors(false);
        // Floating lets paths cross water. Doors are never opened.
        nav.setCanFloat(true);
        return nav;
    }

    @Override
    public void tick() {
        super.tick();
        // This runs after super.tick, so each trail entry is the position after this tick's
        // movement. It runs on both sides because the client renderer reads the trail.
        this.recordTrail();
        if (!this.level().isClientSide()) {
            // Sunlight check every 10 ticks; the snake dies outright when it burns.
            if (this.tickCount % 10 == 0 && Sunlight.burns(this)) {
                // die discards the entity, and the return stops any further work on it this tick.
                this.die(this.damageSources().generic());
                return;
            }
        } else if (this.random.nextFloat() < 0.35f) {
            // Occasionally drop a star particle somewhere along the body to keep it readable.
            Vec3 at = this.sampleTrail(this.random.nextFloat() * (SEGMENTS - 1) * SEGMENT_SPACING);
            // About 0.35 × 20 = 7 stars a second, each at a random point from 0 to 33 trail ticks
            // back, so they spread over the whole body.
            this.level().addParticle(ModParticles.STAR.get(), at.x, at.y, at.z, 0.0, 0.0, 0.0);
        }
    }

    /** Pushes the current position onto the trail buffer. */
    private void recordTrail() {
        // The index wraps at 80: after index 79 the next write goes to 0, overwriting the oldest
        // entry.
        trailHead = (trailHead + 1) % trail.length;
        trail[trailHead] = this.position();
        if (trailFilled < trail.length) trailFilled++;
    }

    /** Public so {@link Renderer} can sample the trail per-segment. {@code 0} samples the current head; higher values
     *  reach further back, linearly interpolating between recorded positions. Never reads past the recorded history. */
    public Vec3 sampleTrail(float ticksBack) {
        // Before the first record there is no history, so the live position stands in.
        if (trailFilled == 0) return this.position();
        // Clamping to trailFilled - 1 keeps reads inside what has been recorded. Example: 4.5
        // ticks back blends the entries 4 and 5 ticks old, half and half.
        float clamped = Mth.clamp(ticksBack, 0, trailFilled - 1);
        int whole = (int) clamped;
        float fraction = clamped - whole;
        Vec3 a = trailAt(whole);
        // At the clamp limit, whole + 1 runs past the history. trailAt caps it, so both samples
        // are the oldest entry and the fraction is 0.
        Vec3 b = trailAt(whole + 1);
        return a.lerp(b, fraction);
    }

    private Vec3 trailAt(int ticksBack) {
        // floorMod handles wrapping below index 0: with the head at 2, a read 5 ticks back lands
        // on index 77.
        int capped = Math.min(ticksBack, trailFilled - 1);
        return trail[Math.floorMod(trailHead - capped, trail.length)];
    }

    /** The snake glides through terrain — no fall damage, no stuck-in-block slowdown. */
    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public void makeStuckInBlock(BlockState state, Vec3 motionMultiplier) {
        // Wading through blocks costs the snake no speed.
    }

    @Override
    public int getAirSupply() {
        // Always reporting a full air supply means the snake never drowns.
        return this.getMaxAirSupply();
    }

    @Override
    public void playAmbientSound() {
        // Low, sparse hum: the snake's hum is meant to read as ambience, not a steady drone the player has to listen past.
        this.playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 2.0f, 0.5f);
    }

    @Override
    public void playHurtSound(DamageSource source) {
        this.playSound(SoundEvents.AMETHYST_BLOCK_RESONATE, 1.5f, 0.8f);
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.AMETHYST_BLOCK_BREAK;
    }

    @Override
    public void die(DamageSource damageSource) {
        // Burst of stars along the body at death; the body fragments into light, not blood.
        if (this.level() instanceof ServerLevel server) {
            for (int segment = 0; segment < SEGMENTS; segment++) {
                Vec3 at = sampleTrail(segment * SEGMENT_SPACING);
                // 16 segments × 6 gives 96 particles, each spread 0.2 around its trail sample.
                server.sendParticles(ModParticles.STAR.get(), at.x, at.y, at.z, 6, 0.2, 0.2, 0.2, 0.08);
            }
        }
        super.die(damageSource);
        // Discarding right after super.die removes the body at once instead of leaving it for the
        // usual death animation.
        this.discard();
    }

    /** Whenever navigation is idle, picks a random air point about {@link #ROAM_DISTANCE} away at cruise altitude
     *  over the local terrain and flies there. */
    private static class SkyRoamGoal extends Goal {
        private final CelestialSnakeEntity snake;

        SkyRoamGoal(CelestialSnakeEntity snake) {
            this.snake = snake;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // The goal fires whenever navigation has no path. canContinueToUse keeps it running
            // until that path is finished or dropped.
            return snake.getNavigation().isDone();
        }

        @Override
        public boolean canContinueToUse() {
            return !snake.getNavigation().isDone();
        }

        @Override
        public void start() {
            for (int attempt = 0; attempt < 10; attempt++) {
                double angle = snake.getRandom().nextDouble() * Math.PI * 2;
                // Hops run 24 to 48 blocks in a random direction.
                double distance = ROAM_DISTANCE * (0.5 + snake.getRandom().nextDouble() * 0.5);
                double x = snake.getX() + Math.cos(angle) * distance;
                double z = snake.getZ() + Math.sin(angle) * distance;
                int ground = snake.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        (int) x, (int) z);
                // The target height is 16 to 36 blocks above the ground (26 ± 10). The heightmap
                // is read at the target column, not under the snake.
                double y = ground + CRUISE_HEIGHT + (snake.getRandom().nextDouble() * 2 - 1) * CRUISE_SPREAD;
                BlockPos pos = BlockPos.containing(x, y, z);
                // There are up to 10 tries to find an air block. If all fail, no path is set,
                // navigation stays idle and the goal is simply tried again.
                if (snake.level().isEmptyBlock(pos)) {
                    snake.getNavigation().moveTo(x, y, z, 1.0);
                    return;
                }
            }
        }
    }

    /** Renderer. Draws the snake from the entity's {@link #sampleTrail sampled trail}: the head is a star at the live
     *  entity position, each subsequent segment is a star sampled further back in the position history. Distance between
     *  samples is constant in trail TICKS, so the body bunches up while the snake flies slowly and stretches out at
     *  high speed, with no extra logic.
     *
     *  A sine ripple is layered on top horizontally (perpendicular to the segment's direction of travel) so the body
     *  visibly weaves side-to-side. Each segment's phase is offset by its index in the stream, which makes the wave
     *  travel head-to-tail like a real slithering snake. */
    public static class Renderer extends EntityRenderer<CelestialSnakeEntity> {
        /** Largest star, used for the head. The tail steps down to {@link #TAIL_SIZE} so the snake reads as a single
         *  living ribbon rather than a chain of identical beads. */
        private static final float HEAD_SIZE = 0.45f;
        private static final float TAIL_SIZE = 0.14f;

        /** Side-to-side wave amplitude, perpendicular to the segment's direction of travel. The amplitude grows along
         *  the body — nothing at the head, the full width at the tail — so the tail whips like a real snake's. */
        private static final float SLITHER_WIDTH = 0.7f;
        /** Radians-per-tick on the wave (how fast it travels head → tail). */
        private static final float SLITHER_SPEED = 0.16f;
        /** Wavelength — radians between successive segments along the snake. {@code 0.9} packs about two full
         *  oscillations across the 16-segment body. */
        private static final float SLITHER_WAVELENGTH = 0.9f;

        /** Per-tick spin degrees. */
        private static final float SPIN = 1.6f;

        public Renderer(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public ResourceLocation getTextureLocation(CelestialSnakeEntity entity) {
            // This texture is nominal only. render draws each segment with its own pick from the
            // bank.
            return WispBillboard.STAR_TEXTURES[0][0];
        }

        /** Stable per-segment variant pick — same {@code (entity, segment)} always returns the same texture, and adjacent
         *  segments tend to pick different variants from the bank. The body looks varied without each segment flickering
         *  between pictures across frames. */
        private static int seed(int entityId, int segment) {
            // The result depends only on entity id and segment, never on time, so a segment keeps
            // its picture and starting tilt for the entity's life. It may be negative, so callers
            // reduce it with floorMod.
            int hash = entityId * 0x9E3779B9 + segment * 0x85EBCA6B;
            hash ^= hash >>> 15;
            hash *= 0xC2B2AE35;
            hash ^= hash >>> 13;
            return hash;
        }

        @Override
        public void render(CelestialSnakeEntity entity, float entityYaw, float partialTicks,
                PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
            // Adding partial ticks makes age continuous between ticks, so spin, weave and pulse
            // animate smoothly per frame.
            float age = entity.tickCount + partialTicks;

            // Head at the entity's interpolated position; the rest of the body comes from trail samples.
            Vec3 head = new Vec3(
                    Mth.lerp(partialTicks, entity.xo, entity.getX()),
                    Mth.lerp(partialTicks, entity.yo, entity.getY()),
                    Mth.lerp(partialTicks, entity.zo, entity.getZ()));

            for (int segment = 0; segment < SEGMENTS; segment++) {
                // The {@code partialTicks} subtraction brings partial ticks into play without which movement reads as
                // ticks-stepped between frames. {@code Math.max(0, …)} keeps the delay from going negative.
                float ticksBack = Math.max(0, segment * SEGMENT_SPACING - partialTicks);
                // Segment 0 uses the interpolated position rather than the trail, so the head
                // never lags the entity. Example: segment 3 at partialTicks 0.5 samples 6.6 − 0.5
                // = 6.1 ticks back.
                Vec3 spot = segment == 0 ? head : entity.sampleTrail(ticksBack);

                // Sinusoidal weave: a horizontal offset perpendicular to the segment's travel direction (segment →
                // the sample ahead of it). Amplitude rises with segment index toward the tail; phase decreases by
                // {@code SLITHER_WAVELENGTH} per segment so the wave propagates head → tail.
                Vec3 offset = spot.subtract(head);
                // Offsets are taken relative to head because the pose stack origin is already at
                // the entity's interpolated position. Travel direction comes from the sample one
                // spacing nearer the head, clamped at 0.
                Vec3 ahead = entity.sampleTrail(Math.max(0, ticksBack - SEGMENT_SPACING));
                Vec3 along = ahead.subtract(spot);
                // Samples under 0.01 blocks apart are too close to give a usable direction, so the
                // weave is skipped.
                if (along.lengthSqr() > 1e-4) {
                    Vec3 sideways = along.normalize().cross(new Vec3(0, 1, 0));
                    // Straight vertical travel has no horizontal perpendicular: the cross product
                    // with up vanishes, so there is no weave.
                    if (sideways.lengthSqr() > 1e-4) {
                        // The wave period is 2π / 0.16 ≈ 39 ticks. Across the body the phase
                        // shifts 15 × 0.9 = 13.5 radians.
                        float wave = Mth.sin(age * SLITHER_SPEED - segment * SLITHER_WAVELENGTH);
                        // Reach is 0 at the head and 0.7 at the tail. Segment 5 sways up to about
                        // 0.23 blocks.
                        float reach = SLITHER_WIDTH * (segment / (float) (SEGMENTS - 1));
                        offset = offset.add(sideways.normalize().scale(wave * reach));
                    }
                }

                float along01 = segment / (float) (SEGMENTS - 1);
                // Star size runs linearly from 0.45 at the head to 0.14 at segment 15.
                float size = Mth.lerp(along01, HEAD_SIZE, TAIL_SIZE);

                int bits = seed(entity.getId(), segment);
                // floorMod turns the possibly negative hash into a valid index into the texture
                // bank.
                ResourceLocation[] star = WispBillboard.STAR_TEXTURES[Math.floorMod(bits, WispBillboard.STAR_TEXTURES.length)];

                // Push and pop keep each segment's transforms from piling onto the next.
                poseStack.pushPose();
                poseStack.translate(offset.x, offset.y, offset.z);
                poseStack.mulPose(entityRenderDispatcher.cameraOrientation());
                // Camera orientation plus the half turn leaves the quad facing the viewer.
                poseStack.mulPose(Axis.YP.rotationDegrees(180f));
                // The arithmetic shift keeps the sign, so floorMod is needed to land the tilt in
                // 0..359. Each star then turns 1.6° a tick, a full turn every 225 ticks.
                float twinkleTilt = Math.floorMod(bits >> 16, 360);
                poseStack.mulPose(Axis.ZP.rotationDegrees(twinkleTilt + age * SPIN));
                // Slight scale fluctuation per segment so the body shimmers like stars glinting in the night sky.
                float pulse = 1.0f + Mth.sin(age * 0.1f + segment * 0.7f) * 0.15f;
                // The pulse stays within 0.85..1.15. The 0.7 per-segment phase keeps neighbouring
                // stars out of step.
                poseStack.scale(pulse, pulse, pulse);
                WispBillboard.render(poseStack, buffer, size, 255, star[0], star[1]);
                poseStack.popPose();
            }
            // The base renderer still runs for its usual extras, such as the name tag.
            super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        }
    }
}
