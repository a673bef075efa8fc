package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtil;

/** Stand-in for GeckoLib's GeoRenderer (host code, not rebuilt here): animates a GeoModel and draws its bones' cubes, then its layers. */
public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    List<GeoRenderLayer<T>> getRenderLayers();

    ResourceLocation getTextureLocation(T animatable);

    default RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return getGeoModel().getRenderType(animatable, texture);
    }

    /** ARGB tint of the base pass. */
    default int getRenderColor(T animatable, float partialTick, int packedLight) {
        return 0xFFFFFFFF;
    }

    /** Animates, then draws the model with the render type (none when it is null), then runs each layer. */
    default void defaultRender(PoseStack pose, T animatable, MultiBufferSource buffers, float partialTick, int light, int overlay,
                               long instanceId, AnimationState<T> state) {
        GeoModel<T> model = getGeoModel();
        model.handleAnimations(animatable, instanceId, state);
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        RenderType type = getRenderType(animatable, getTextureLocation(animatable), buffers, partialTick);
        if (type == null) return;
        VertexConsumer buffer = buffers.getBuffer(type);
        actuallyRender(pose, animatable, baked, type, buffers, buffer, false, partialTick, light, overlay, getRenderColor(animatable, partialTick, light));
        for (GeoRenderLayer<T> layer : getRenderLayers()) layer.render(pose, animatable, baked, type, buffers, buffer, partialTick, light, overlay);
    }

    default void actuallyRender(PoseStack pose, T animatable, BakedGeoModel model, RenderType type, MultiBufferSource buffers,
                                VertexConsumer buffer, boolean isReRender, float partialTick, int light, int overlay, int colour) {
        for (GeoBone bone : model.topLevelBones()) renderRecursively(pose, animatable, bone, type, buffers, buffer, isReRender, partialTick, light, overlay, colour);
    }

    /** The bone's cubes in its pose; layers get their per-bone pass unless re-rendering; then the children. */
    default void renderRecursively(PoseStack pose, T animatable, GeoBone bone, RenderType type, MultiBufferSource buffers,
                                   VertexConsumer buffer, boolean isReRender, float partialTick, int light, int overlay, int colour) {
        if (bone.isHidden()) return;
        pose.pushPose();
        // Cube coordinates are in model space, so the bone turns about its pivot and moves back.
        RenderUtil.prepMatrixForBone(pose, bone);
        pose.translate(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
        for (float[] c : bone.getCubes()) {
            buffer.box(pose.last(), new float[] {c[0] / 16, c[1] / 16, c[2] / 16}, new float[] {c[3] / 16, c[4] / 16, c[5] / 16}, colour, light, overlay);
        }
        if (!isReRender) {
            for (GeoRenderLayer<T> layer : getRenderLayers()) layer.renderForBone(pose, animatable, bone, type, buffers, buffer, partialTick, light, overlay);
        }
        for (GeoBone child : bone.getChildBones()) renderRecursively(pose, animatable, child, type, buffers, buffer, isReRender, partialTick, light, overlay, colour);
        pose.popPose();
    }

    /** Draws the model again into another buffer (as glow layers do), without layers. */
    default void reRender(BakedGeoModel model, PoseStack pose, MultiBufferSource buffers, T animatable, RenderType type,
                          VertexConsumer buffer, float partialTick, int light, int overlay, int colour) {
        pose.pushPose();
        actuallyRender(pose, animatable, model, type, buffers, buffer, true, partialTick, light, overlay, colour);
        pose.popPose();
    }
}
