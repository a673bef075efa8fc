/*
 * Draws eleven camera-facing star sprites swirling around a constellation entity, each placed
 * every frame from time = tickCount + partialTicks. Stars start evenly spaced by index, then drift
 * through a wobble, a breathing radius and a bobbing height. seed mixes the entity id with the
 * star index into fixed bits, so each star keeps the same texture pair, spin rate, spin direction
 * and starting roll on every frame. The quads themselves are drawn by WispBillboard.render.
 */
package net.bribevo.tfc_spirits.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.bribevo.tfc_spirits.entity.ConstellationEntity;

/**
 * A whirl of star billboards circling the constellation entity in a slow, drifting orbit.
 * Each star picks its texture, spin speed, spin direction and starting roll from a per-star
 * hash, and pulses gently in size.
 */
public class ConstellationRenderer extends EntityRenderer<ConstellationEntity> {

    private static final int MOTES = 11;
    private static final float ORBIT_RADIUS = 2.4f;
    private static final float ORBIT_HEIGHT = 0.9f;
    private static final float SWIRL_SPEED = 0.035f;
    private static final float MOTE_SIZE = 0.2f;
    private static final float MIN_SPIN = 0.4f;
    private static final float MAX_SPIN = 1.2f;

    public ConstellationRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(ConstellationEntity entity) {
        // Only the first texture of the first pair; render picks each star's textures itself.
        return WispBillboard.STAR_TEXTURES[0][0];
    }

    /** Cheap integer hash mixing an entity id with a star index into well-spread per-star bits. */
    private static int seed(int entityId, int mote) {
        // Two multiply and xor-shift rounds spread the id and index across all bits; the result
        // can be negative, which is why each use goes through floorMod.
        int h = entityId * 0x9E3779B9 + mote * 0x85EBCA6B;
        h ^= h >>> 15;
        h *= 0xC2B2AE35;
        h ^= h >>> 13;
        return h;
    }

    @Override
    public void render(ConstellationEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        float time = entity.tickCount + partialTicks;

        poseStack.pushPose();
        poseStack.translate(0.0F, entity.getBbHeight() / 2.0F, 0.0F);

        for (int i = 0; i < MOTES; i++) {
            // Even spacing: star 1 starts 2π/11 ≈ 0.571 rad after star 0.
            float offset = (float) (2.0 * Math.PI * i) / MOTES;
            // Shifts the angle by up to ±0.6 rad, so stars drift out of even spacing.
            float wobble = Mth.sin(time * 0.021F + i * 1.7F) * 0.6F;
            float angle = time * SWIRL_SPEED + offset + wobble;
            // cos at -1 gives 0.10 × 2.4 = 0.24, and at 1 gives 2.4, so each star breathes in and
            // out between those radii.
            float radius = ORBIT_RADIUS * (0.55F + 0.45F * Mth.cos(time * 0.017F + i * 2.3F));
            float x = Mth.cos(angle) * radius;
            float z = Mth.sin(angle) * radius;
            // Bobs up to ±0.9 above and below the entity's mid-height.
            float y = Mth.sin(time * 0.026F + i * 1.1F) * ORBIT_HEIGHT;

            int seedValue = seed(entity.getId(), i);
            ResourceLocation[] star = WispBillboard.STAR_TEXTURES[
                    Math.floorMod(seedValue, WispBillboard.STAR_TEXTURES.length)];

            poseStack.pushPose();
            poseStack.translate(x, y, z);
            // Camera orientation makes the quad face the viewer; the 180° turn about Y brings its
            // front toward the camera.
            poseStack.mulPose(this.entityRenderDispatcher.cameraOrientation());
            poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
            // Bits from 8 up, taken mod 1000, give a fraction in [0, 0.999]; 500 gives 0.4 + 0.8 ×
            // 0.5 = 0.8 degrees per tick.
            float baseSpin = MIN_SPIN + (MAX_SPIN - MIN_SPIN) * (Math.floorMod(seedValue >> 8, 1000) / 1000.0F);
            // The lowest bit picks the spin direction.
            float spin = (seedValue & 1) == 0 ? -baseSpin : baseSpin;
            // Starting roll of 0 to 359 degrees from bits 18 and up, plus the spin built up over
            // time.
            float roll = Math.floorMod(seedValue >> 18, 360) + time * spin;
            poseStack.mulPose(Axis.ZP.rotationDegrees(roll));
            // Scales between 0.85 and 1.15, each star out of phase by its index.
            float pulse = 1.0F + Mth.sin(time * 0.1F + i * 0.9F) * 0.15F;
            poseStack.scale(pulse, pulse, pulse);
            WispBillboard.render(poseStack, buffer, MOTE_SIZE, 0xFF, star[0], star[1]);
            poseStack.popPose();
        }

        // Popping before super.render leaves the stack at the entity origin for the base renderer.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
}
