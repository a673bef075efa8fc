package net.bribevo.tfc_spirits.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.bribevo.tfc_spirits.block.entity.GoldenBrazierBlockEntity;

/**
 * Draws the offerings lying in the Golden Brazier's bowl, one per slot on a 2 x 2 grid around the
 * centre. Items lie flat as sprites and blocks show as small cubes.
 */
public class GoldenBrazierRenderer implements BlockEntityRenderer<GoldenBrazierBlockEntity> {

    /** Y of the bowl floor, above the flames (0.35) and below the smoke (0.6). */
    private static final float BOWL_Y = 0.5f;
    /** Distance of each offering from the centre along X and Z. */
    private static final float SPREAD = 0.14f;
    private static final float ITEM_SCALE = 0.3f;
    private static final float BLOCK_SCALE = 0.22f;

    /** Grid corners in slot order: north-west, north-east, south-west, south-east. */
    private static final float[][] OFFSETS = {
            { -SPREAD, -SPREAD }, { SPREAD, -SPREAD }, { -SPREAD, SPREAD }, { SPREAD, SPREAD },
    };

    private final ItemRenderer itemRenderer;

    public GoldenBrazierRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(GoldenBrazierBlockEntity brazier, float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        for (int slot = 0; slot < GoldenBrazierBlockEntity.SLOT_COUNT; slot++) {
            ItemStack stack = brazier.getItemHandler().getStackInSlot(slot);
            // Empty slots draw nothing.
            if (stack.isEmpty()) continue;

            boolean block = stack.getItem() instanceof BlockItem;
            float scale = block ? BLOCK_SCALE : ITEM_SCALE;

            pose.pushPose();
            pose.translate(0.5f + OFFSETS[slot][0], BOWL_Y, 0.5f + OFFSETS[slot][1]);
            if (block) {
                // The cube's origin is its centre, so half its height lifts it onto the bowl.
                pose.translate(0.0f, scale * 0.5f, 0.0f);
            } else {
                // A small lift, plus 0.01 per slot, so overlapping sprites don't z-fight.
                pose.translate(0.0f, 0.02f + slot * 0.01f, 0.0f);
            }
            // Each offering turns 40° more than the last, so the pile looks tossed in.
            pose.mulPose(Axis.YP.rotationDegrees(slot * 40.0f));
            if (!block) {
                pose.mulPose(Axis.XP.rotationDegrees(90.0f));
            }
            pose.scale(scale, scale, scale);
            itemRenderer.renderStatic(stack, ItemDisplayContext.FIXED, packedLight, packedOverlay,
                    pose, buffer, brazier.getLevel(), (int) brazier.getBlockPos().asLong() + slot);
            pose.popPose();
        }
    }
}
