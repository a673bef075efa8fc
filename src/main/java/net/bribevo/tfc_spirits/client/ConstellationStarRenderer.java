/*
 * Renders the projectile as one camera-facing star sprite at half its bounding-box height, rolling
 * and pulsing in size over time. starFor picks the texture pair from the entity id, and both
 * getTextureLocation and render use it, so they always agree.
 */
package net.bribevo.tfc_spirits.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.bribevo.tfc_spirits.entity.ConstellationStarProjectile;

/**
 * A single spinning, pulsing star billboard for the Constellation Star projectile. The star
 * texture is picked from the entity id.
 */
public class ConstellationStarRenderer extends EntityRenderer<ConstellationStarProjectile> {

    private static final float SIZE = 0.3f;
    /**
     * Degrees per tick: at 20 ticks a second that is 120° a second, one full turn every 3 seconds.
     */
    private static final float SPIN = 6.0f;

    public ConstellationStarRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    private static ResourceLocation[] starFor(ConstellationStarProjectile entity) {
        return WispBillboard.STAR_TEXTURES[
                Math.floorMod(entity.getId(), WispBillboard.STAR_TEXTURES.length)];
    }

    @Override
    public ResourceLocation getTextureLocation(ConstellationStarProjectile entity) {
        return starFor(entity)[0];
    }

    @Override
    public void render(ConstellationStarProjectile entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        poseStack.translate(0.0F, entity.getBbHeight() / 2.0F, 0.0F);
        poseStack.mulPose(this.entityRenderDispatcher.cameraOrientation());
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
        float time = entity.tickCount + partialTicks;
        poseStack.mulPose(Axis.ZP.rotationDegrees(time * SPIN));
        // sin(time × 0.1) repeats about every 62.8 ticks, scaling between 0.85 and 1.15.
        float pulse = 1.0F + Mth.sin(time * 0.1F) * 0.15F;
        poseStack.scale(pulse, pulse, pulse);
        ResourceLocation[] star = starFor(entity);
        WispBillboard.render(poseStack, buffer, SIZE, 0xFF, star[0], star[1]);
        // Popping before super.render leaves the stack at the entity origin for the base renderer.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
}
