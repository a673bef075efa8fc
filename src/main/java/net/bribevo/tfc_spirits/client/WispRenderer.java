package net.bribevo.tfc_spirits.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.bribevo.tfc_spirits.entity.WispEntity;

/**
 * Draws the wisp as a soft glowing billboard (the wisp core and glow textures) at the centre of
 * its hitbox, gently pulsing in size.
 */
public class WispRenderer extends EntityRenderer<WispEntity> {

    private static final float SIZE = 0.3f;

    public WispRenderer(EntityRendererProvider.Context context) {
        super(context);
        // A floating light casts no shadow.
        this.shadowRadius = 0.0f;
    }

    @Override
    public ResourceLocation getTextureLocation(WispEntity entity) {
        return WispBillboard.CORE_TEXTURE;
    }

    @Override
    public void render(WispEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        float time = entity.tickCount + partialTicks;

        poseStack.pushPose();
        poseStack.translate(0.0F, entity.getBbHeight() / 2.0F, 0.0F);
        // Facing the camera, then turning 180° about Y, shows the billboard's front.
        poseStack.mulPose(this.entityRenderDispatcher.cameraOrientation());
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
        // Size pulses between 0.9 and 1.1. The entity id shifts the phase so wisps don't beat in
        // step.
        float pulse = 1.0F + Mth.sin(time * 0.15F + entity.getId()) * 0.1F;
        poseStack.scale(pulse, pulse, pulse);
        WispBillboard.render(poseStack, buffer, SIZE);
        poseStack.popPose();
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
}
