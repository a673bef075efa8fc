package net.bribevo.tfc_spirits.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * A soft glowing sprite: a core texture and a glow texture drawn as two
 * full-bright translucent quads, the glow a touch behind the core.
 */
public final class WispBillboard {

    public static final ResourceLocation CORE_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/wisp.png");
    public static final ResourceLocation GLOW_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/wisp_glow.png");

    /** Star variants, each a core/glow texture pair. */
    public static final ResourceLocation[][] STAR_TEXTURES = {
            { texture("star.png"), texture("star_glow.png") },
            { texture("star1.png"), texture("star1_glow.png") },
            { texture("star2.png"), texture("star2_glow.png") },
    };

    private static ResourceLocation texture(String fileName) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/" + fileName);
    }

    /**
     * The packed maximum block and sky light, so the sprite ignores the world's lighting.
     */
    public static final int FULL_BRIGHT = 0xF000F0;

    private WispBillboard() {}

    /**
     * Renders the core/glow pair as an {@code size}-radius quad on the current
     * pose. The caller owns the pose.
     */
    public static void render(PoseStack poseStack, MultiBufferSource buffer, float size) {
        render(poseStack, buffer, size, 255);
    }

    /** Same, with the given alpha. */
    public static void render(PoseStack poseStack, MultiBufferSource buffer, float size, int alpha) {
        render(poseStack, buffer, size, alpha, CORE_TEXTURE, GLOW_TEXTURE);
    }

    /** Same, with the caller's core and glow textures. */
    public static void render(PoseStack poseStack, MultiBufferSource buffer, float size, int alpha,
                              ResourceLocation core, ResourceLocation glow) {
        // Both quads share the caller's current pose, and this method never pushes or pops it.
        PoseStack.Pose last = poseStack.last();

        // Core first, then the glow slightly behind it.
        quad(buffer.getBuffer(RenderType.entityTranslucent(core)), last, size, 0f, alpha);
        // The glow sits 0.01 behind the core along the pose's Z axis, so the two quads do not
        // z-fight.
        quad(buffer.getBuffer(RenderType.entityTranslucent(glow)), last, size, -0.01f, alpha);
    }

    /**
     * size is a half-extent. A size of 0.25 gives a 0.5 × 0.5 quad centred on the pose origin.
     */
    private static void quad(VertexConsumer consumer, PoseStack.Pose last, float size, float zOffset, int alpha) {
        vertex(consumer, last, -size, -size, zOffset, 0, 1, alpha);
        vertex(consumer, last, size, -size, zOffset, 1, 1, alpha);
        vertex(consumer, last, size, size, zOffset, 1, 0, alpha);
        vertex(consumer, last, -size, size, zOffset, 0, 0, alpha);
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose last, float x, float y, float z,
                               float u, float v, int alpha) {
        // Colour stays white and only alpha varies, so the textures' own colours show unchanged.
        consumer.addVertex(last.pose(), x, y, z)
                .setColor(255, 255, 255, alpha)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(FULL_BRIGHT)
                .setNormal(last, 0, 1, 0);
    }
}
