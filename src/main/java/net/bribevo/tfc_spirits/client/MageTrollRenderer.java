/*
 * Draws the mage troll with GeckoLib from MageTrollModel and adds a layer that renders held block
 * and item stacks on model bones. It also keeps the troll visible after the camera frustum check
 * fails, as long as it is within its own render distance and its "action" animation controller is
 * still active.
 */
package net.bribevo.tfc_spirits.client;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.item.ItemStack;
import net.bribevo.tfc_spirits.entity.MageTrollEntity;

import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public class MageTrollRenderer extends GeoEntityRenderer<MageTrollEntity> {
    public MageTrollRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new MageTrollModel());
        // The bone-stack override only calls the parent method, so stacks render with GeckoLib's
        // default placement.
        addRenderLayer(new BlockAndItemGeoLayer<MageTrollEntity>(this) {
            @Nullable
            @Override
            protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack,
                                              MageTrollEntity animatable, MultiBufferSource bufferSource,
                                              float partialTick, int packedLight, int packedOverlay) {
                super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource,
                        partialTick, packedLight, packedOverlay);
            }
        });
    }

    @Override
    public boolean shouldRender(MageTrollEntity livingEntity, Frustum camera,
                                double camX, double camY, double camZ) {
        if (super.shouldRender(livingEntity, camera, camX, camY, camZ)) {
            return true;
        }
        // This is a second chance when the frustum check fails: distance still decides, but the
        // bounding-box test is dropped while an action animation plays.
        if (livingEntity.shouldRender(camX, camY, camZ) && isActionAnimating(livingEntity)) {
            return true;
        }
        return false;
    }

    private static boolean isActionAnimating(MageTrollEntity entity) {
        // The lookup goes through the cache's manager for this entity's id and takes the
        // controller registered under the name "action".
        AnimationController<?> action = entity.getAnimatableInstanceCache()
                .getManagerForId(entity.getId())
                .getAnimationControllers()
                .get("action");
        // If no controller has that name, the troll gets no culling exemption.
        if (action == null) {
            return false;
        }
        // The controller counts as active in any state other than STOPPED, or while a triggered
        // animation is still set.
        return action.getAnimationState() != AnimationController.State.STOPPED
                || action.getTriggeredAnimation() != null;
    }
}
