package net.bribevo.tfc_spirits.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.block.entity.GodStatueBlockEntity;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * GeckoLib renderer for a god statue with a custom model, drawn once from the base block entity.
 * The statue's files are named after God.getCustomModel(); the base's FACING turns it.
 */
public class GodStatueRenderer extends GeoBlockRenderer<GodStatueBlockEntity> {

    public GodStatueRenderer(BlockEntityRendererProvider.Context context) {
        super(new StatueModel());
    }

    @Override
    public void render(GodStatueBlockEntity statue, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // A god without a custom model is drawn by its block models instead.
        if (!statue.getGod().hasCustomModel()) return;
        super.render(statue, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
    }

    /** geo/block, animations/block and textures/block files named after the god's custom model. */
    private static class StatueModel extends GeoModel<GodStatueBlockEntity> {
        @Override
        public ResourceLocation getModelResource(GodStatueBlockEntity animatable) {
            return ResourceLocation.fromNamespaceAndPath("tfc_spirits",
                    "geo/block/" + animatable.getGod().getCustomModel() + ".geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(GodStatueBlockEntity animatable) {
            return ResourceLocation.fromNamespaceAndPath("tfc_spirits",
                    "textures/block/" + animatable.getGod().getCustomModel() + ".png");
        }

        @Override
        public ResourceLocation getAnimationResource(GodStatueBlockEntity animatable) {
            return ResourceLocation.fromNamespaceAndPath("tfc_spirits",
                    "animations/block/" + animatable.getGod().getCustomModel() + ".animation.json");
        }
    }
}
