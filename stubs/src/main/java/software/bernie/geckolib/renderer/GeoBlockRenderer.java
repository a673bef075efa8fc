package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Stand-in for GeckoLib's GeoBlockRenderer (host code, not rebuilt here): draws the model centred on the block's floor. */
public class GeoBlockRenderer<T extends net.minecraft.world.level.block.entity.BlockEntity & software.bernie.geckolib.animatable.GeoAnimatable> implements net.minecraft.client.renderer.blockentity.BlockEntityRenderer<T>, GeoRenderer<T> {
    protected final GeoModel<T> model;

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }
    @Override public List<GeoRenderLayer<T>> getRenderLayers() { return List.of(); }
    @Override public ResourceLocation getTextureLocation(T animatable) { return model.getTextureResource(animatable); }

    @Override public void render(T blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.pushPose();
        // The model is not turned to the block's facing here, while GeckoLib also rotates it by
        // the block's FACING or HORIZONTAL_FACING property.
        pose.translate(0.5, 0, 0.5);
        defaultRender(pose, blockEntity, buffers, partialTick, light, overlay, blockEntity.getBlockPos().asLong(),
                new AnimationState<>(blockEntity, partialTick, false));
        pose.popPose();
    }
}
