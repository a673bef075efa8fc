/*
 * Draws the food stored in a respawn totem block entity as a small FIXED-context item. The item is
 * pushed from the block centre toward the facing side and turned by the facing's yaw. Nothing is
 * drawn when the stack is empty.
 */
package net.bribevo.tfc_spirits.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.bribevo.tfc_spirits.block.RespawnTotemBlock;
import net.bribevo.tfc_spirits.block.entity.RespawnTotemBlockEntity;

public class RespawnTotemRenderer implements BlockEntityRenderer<RespawnTotemBlockEntity> {
    /**
     * This is the offset from block centre toward the facing side, in block units.
     */
    private static final float FOOD_DEPTH = 0.16f;
    private static final float FOOD_Y = 0.5f;
    private static final float FOOD_SCALE = 0.32f;

    private final ItemRenderer itemRenderer;

    public RespawnTotemRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(RespawnTotemBlockEntity totem, float partialTicks, PoseStack pose,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        ItemStack food = totem.getFood();
        if (food.isEmpty()) return;

        // Falls back to NORTH when the state lacks FACING, because getValue would otherwise throw.
        Direction facing = totem.getBlockState().hasProperty(RespawnTotemBlock.FACING)
                ? totem.getBlockState().getValue(RespawnTotemBlock.FACING)
                : Direction.NORTH;

        pose.pushPose();
        // For example, EAST has stepX 1 and stepZ 0, which places the item at (0.66, 0.5, 0.5).
        pose.translate(0.5f + facing.getStepX() * FOOD_DEPTH,
                FOOD_Y,
                0.5f + facing.getStepZ() * FOOD_DEPTH);
        // EAST has toYRot 270, so the item turns by -270 degrees about the vertical axis.
        pose.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));
        pose.scale(FOOD_SCALE, FOOD_SCALE, FOOD_SCALE);
        itemRenderer.renderStatic(food, ItemDisplayContext.FIXED, packedLight, packedOverlay,
                pose, buffer, totem.getLevel(), (int) totem.getBlockPos().asLong());
        // Popping the pose restores the matrix the caller passed in for later renderers.
        pose.popPose();
    }
}
