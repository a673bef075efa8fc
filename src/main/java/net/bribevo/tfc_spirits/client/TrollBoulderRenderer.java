package net.bribevo.tfc_spirits.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.bribevo.tfc_spirits.entity.TrollBoulderEntity;

/**
 * Draws a thrown boulder as the block the troll tore up, tumbling end over end in flight.
 */
public class TrollBoulderRenderer extends EntityRenderer<TrollBoulderEntity> {

    /** Degrees turned per tick while flying. */
    private static final float TUMBLE = 18.0f;

    private final BlockRenderDispatcher blockRenderer;

    public TrollBoulderRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.blockRenderer = context.getBlockRenderDispatcher();
        this.shadowRadius = 0.4f;
    }

    @Override
    public ResourceLocation getTextureLocation(TrollBoulderEntity entity) {
        // The block is drawn from the block atlas, as its model is.
        return TextureAtlas.LOCATION_BLOCKS;
    }

    @Override
    public void render(TrollBoulderEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The state is synced, so the client draws the block that was actually thrown.
        BlockState state = entity.getBlockState();
        float age = entity.tickCount + partialTick;

        poseStack.pushPose();
        // Turns about the centre of the hitbox, not about its base.
        poseStack.translate(0.0f, entity.getBbHeight() / 2.0f, 0.0f);
        poseStack.mulPose(Axis.XP.rotationDegrees(age * TUMBLE));
        poseStack.mulPose(Axis.ZP.rotationDegrees(age * TUMBLE * 0.5f));
        // renderSingleBlock draws the cube from 0 to 1, so the half-block offset centres it.
        poseStack.translate(-0.5f, -0.5f, -0.5f);
        blockRenderer.renderSingleBlock(state, poseStack, buffer, packedLight,
                OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }
}
