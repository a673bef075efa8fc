/*
 * Draws the block a hunchback troll carries, as an extra GeckoLib layer over its model. Each frame
 * it asks the entity for its held block state and finds the model's "rock" bone. It moves the pose
 * to that bone and renders the block there with the vanilla block renderer. Nothing is drawn when
 * no block is held or the bone is missing.
 */
package net.bribevo.tfc_spirits;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Optional;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.bribevo.tfc_spirits.entity.HunchbackTrollEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtil;

public class TrollBlockLayer extends GeoRenderLayer<HunchbackTrollEntity> {
    public TrollBlockLayer(GeoEntityRenderer<HunchbackTrollEntity> entityRendererIn) {
        super(entityRendererIn);
    }

    @Override
    public void render(PoseStack poseStack, HunchbackTrollEntity animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        Optional<BlockState> heldBlockOpt = animatable.getHeldBlockState();
        if (heldBlockOpt.isEmpty()) return;

        // A model without a "rock" bone draws no block rather than failing.
        GeoBone rockBone = bakedModel.getBone("rock").orElse(null);
        if (rockBone != null) {
            // Push and pop keep the bone transform and centring offset from leaking into later
            // layers.
            poseStack.pushPose();
            RenderUtil.prepMatrixForBone(poseStack, rockBone);

            // Center the block on the bone
            poseStack.translate(-0.5, -0.5, -0.5);

            // Draws through bufferSource rather than the troll's buffer, so the block is not
            // forced into the entity's render type. NO_OVERLAY keeps it from taking the troll's
            // hurt tint.
            net.minecraft.client.Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                    heldBlockOpt.get(),
                    poseStack,
                    bufferSource,
                    packedLight,
                    net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY,
                    net.neoforged.neoforge.client.model.data.ModelData.EMPTY,
                    null
            );
            poseStack.popPose();
        }
    }
}
