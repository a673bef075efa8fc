package net.bribevo.tfc_spirits.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.entity.FairyStarProjectile;

/**
 * A small spinning star billboard for the star a fairy throws. The star texture is picked from the
 * entity id, so one star keeps its picture for its whole flight.
 */
public class FairyStarRenderer extends EntityRenderer<FairyStarProjectile> {

    private static final float SIZE = 0.18f;
    private static final float SPIN = 12.0f;

    public FairyStarRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    private static ResourceLocation[] starFor(FairyStarProjectile entity) {
        return WispBillboard.STAR_TEXTURES[
                Math.floorMod(entity.getId(), WispBillboard.STAR_TEXTURES.length)];
    }

    @Override
    public ResourceLocation getTextureLocation(FairyStarProjectile entity) {
        return starFor(entity)[0];
    }

    @Override
    public void render(FairyStarProjectile entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        poseStack.translate(0.0F, entity.getBbHeight() / 2.0F, 0.0F);
        // Turned to face the camera, then flipped 180° about Y so the front faces the viewer.
        poseStack.mulPose(this.entityRenderDispatcher.cameraOrientation());
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
        // At 12 degrees per tick the star makes a full turn every 30 ticks, twice as fast as a
        // constellation star.
        poseStack.mulPose(Axis.ZP.rotationDegrees((entity.tickCount + partialTicks) * SPIN));
        ResourceLocation[] star = starFor(entity);
        WispBillboard.render(poseStack, buffer, SIZE, 0xFF, star[0], star[1]);
        poseStack.popPose();
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
}
