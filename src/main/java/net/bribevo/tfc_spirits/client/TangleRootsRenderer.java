package net.bribevo.tfc_spirits.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.bribevo.tfc_spirits.entity.TangleRootHandler;
import net.bribevo.tfc_spirits.entity.TangleRootsEntity;

/**
 * Draws Tangle Roots as crossed vertical quads spread around the vertical
 * axis, each anchored at the entity origin. The quads grow in one after
 * another with an ease-out curve, and shrink and sink away late in the
 * entity's life.
 */
public class TangleRootsRenderer extends EntityRenderer<TangleRootsEntity> {

    private static final ResourceLocation[] TEXTURES = {
            ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/tangle_roots_a.png"),
            ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/tangle_roots_b.png"),
    };

    private static final float ROOT_WIDTH = 1.35f;
    private static final float ROOT_HEIGHT = 2.0f;
    private static final int PLANES = 4;

    public TangleRootsRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0;
    }

    @Override
    public ResourceLocation getTextureLocation(TangleRootsEntity entity) {
        // Only the first variant is reported here. render() alternates both variants per plane.
        return TEXTURES[0];
    }

    @Override
    public void render(TangleRootsEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // Partial ticks keep the growth smooth between ticks. Tick 20 is one second.
        float age = entity.tickCount + partialTick;
        float seconds = age / 20f;

        // From tick 300 the roots shorten and sink away; shortly after spawning
        // they narrow slightly.
        float dying = Mth.clamp((age - TangleRootHandler.ROOT_TICKS) / 11f, 0f, 1f);
        // tipping runs from 0 at 0.7 s (tick 14) to 1 at 1.7 s (tick 34), narrowing the width to
        // 85%. dying reaches 1 at tick 311.
        float tipping = Mth.clamp((seconds - 0.7f) / 1.0f, 0f, 1f);

        poseStack.pushPose();
        // At full dying the whole cluster sits 0.3 below the origin.
        poseStack.translate(0, -dying * 0.3, 0); // sink while dying

        for (int i = 0; i < PLANES; i++) {
            // Each plane starts 0.08 s after the previous one and takes 0.9 s to grow. Plane 3
            // starts at 0.24 s and is full at 1.14 s.
            var raw = Mth.clamp((seconds - i * 0.08f) / 0.9f, 0f, 1f);
            // Ease-out cubic: roots surge up from the ground and settle.
            var grown = 1f - (float) Math.pow(1f - raw, 3);
            // Skips planes that have not started yet, since they would be zero-height quads.
            if (grown <= 0.01f) continue;

            // Width grows from 60% to 100% of ROOT_WIDTH, that is from 0.81 to 1.35, before the
            // tipping shrink.
            float width = ROOT_WIDTH * (0.6f + 0.4f * grown) * (1f - 0.15f * tipping);
            float height = ROOT_HEIGHT * grown * (1f - dying);

            poseStack.pushPose();
            // Four planes are spaced 45° apart across 180°. No-cull keeps both faces visible, so
            // the cluster reads all the way round.
            poseStack.mulPose(Axis.YP.rotationDegrees(i * (180f / PLANES)));
            // Even planes use texture a and odd planes use b.
            VertexConsumer consumer = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURES[i % 2]));
            plane(poseStack, consumer, width, height, packedLight);
            poseStack.popPose();
        }

        poseStack.popPose();
    }

    /** One vertical plane in the current pose, base at origin. */
    private static void plane(PoseStack poseStack, VertexConsumer consumer,
                              float width, float height, int light) {
        PoseStack.Pose last = poseStack.last();
        float halfWidth = width / 2f;
        // Quad corners run bottom-left, bottom-right, top-right, top-left. v=1 is at the base, so
        // the texture's bottom row sits on the ground.
        vertex(consumer, last, -halfWidth, 0f, 0f, 0f, 1f, light);
        vertex(consumer, last, halfWidth, 0f, 0f, 1f, 1f, light);
        vertex(consumer, last, halfWidth, height, 0f, 1f, 0f, light);
        vertex(consumer, last, -halfWidth, height, 0f, 0f, 0f, light);
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose last,
                               float x, float y, float z, float u, float v, int light) {
        consumer.addVertex(last.pose(), x, y, z)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(last, 0f, 0f, 1f);
    }
}
