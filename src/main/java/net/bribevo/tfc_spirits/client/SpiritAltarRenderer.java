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
import net.bribevo.tfc_spirits.block.entity.SpiritAltarBlockEntity;

/**
 * Draws the items resting on the Spirit Altar's top surface.
 *
 * <p>All five inventory slots are drawn on the top: one in the centre and
 * four arranged around it. Items render as flat sprites and blocks as their
 * block model, each at a fixed scale.
 */
public class SpiritAltarRenderer implements BlockEntityRenderer<SpiritAltarBlockEntity> {

    /** Y of the surface the items rest on. */
    private static final float TOP_Y = 0.75f;
    /** Distance of each outer item from the centre. */
    private static final float SPREAD = 0.28f;
    /** Scale for non-block items. */
    private static final float ITEM_SCALE = 0.35f;
    /** Block scale — decorations sit smaller so they don't overwhelm the altar. */
    private static final float BLOCK_SCALE = 0.30f;

    private final ItemRenderer itemRenderer;

    public SpiritAltarRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(SpiritAltarBlockEntity altar, float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // Slot indices map to positions as 0 centre, 1 north (-Z), 4 south (+Z), 2 west (-X) and 3
        // east (+X), so the call order does not follow slot order.
        renderSlot(altar, SpiritAltarBlockEntity.SLOT_CENTER, 0.00f, 0.00f, pose, buffer, packedLight, packedOverlay); // centre
        renderSlot(altar, SpiritAltarBlockEntity.SLOT_TOP, 0.00f, -SPREAD, pose, buffer, packedLight, packedOverlay); // north
        renderSlot(altar, SpiritAltarBlockEntity.SLOT_BOTTOM, 0.00f, SPREAD, pose, buffer, packedLight, packedOverlay); // south
        renderSlot(altar, SpiritAltarBlockEntity.SLOT_LEFT, -SPREAD, 0.00f, pose, buffer, packedLight, packedOverlay); // west
        renderSlot(altar, SpiritAltarBlockEntity.SLOT_RIGHT, SPREAD, 0.00f, pose, buffer, packedLight, packedOverlay); // east
    }

    /**
     * Draws one slot's stack at (0.5 + offsetX, TOP_Y, 0.5 + offsetZ) in block-local space. For
     * example, the north slot sits at (0.5, 0.75, 0.22). An empty slot draws nothing.
     */
    private void renderSlot(SpiritAltarBlockEntity altar, int slot, float offsetX, float offsetZ,
                            PoseStack pose, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        ItemStack stack = altar.getItemHandler().getStackInSlot(slot);
        if (stack.isEmpty()) return;

        boolean block = stack.getItem() instanceof BlockItem;
        float scale = block ? BLOCK_SCALE : ITEM_SCALE;

        // Every transform below stays inside this push/pop pair, so the slots do not affect each
        // other's pose.
        pose.pushPose();
        pose.translate(0.5f + offsetX, TOP_Y, 0.5f + offsetZ);
        // With BLOCK_SCALE 0.30 the lift is 0.15, which puts the cube centre at 0.90 and its
        // bottom on the 0.75 surface.
        if (block) {
            // Sit the cube on the surface (its origin is the model's centre).
            pose.translate(0.0f, scale * 0.5f, 0.0f);
        } else {
            // Small lift so the sprite doesn't sink into the surface.
            pose.translate(0.0f, 0.02f, 0.0f);
        }
        // Each slot turns 27° so neighbouring items don't line up identically.
        pose.mulPose(Axis.YP.rotationDegrees(slot * 27.0f));
        // The flat tilt comes after the Y turn, so each sprite keeps its own yaw while lying flat.
        // Slot 4, for example, turns 108°.
        if (!block) {
            // Lay the sprite flat on the top.
            pose.mulPose(Axis.XP.rotationDegrees(90.0f));
        }
        // Scaling comes last, so the translations above stay in whole-block units.
        pose.scale(scale, scale, scale);

        itemRenderer.renderStatic(stack, ItemDisplayContext.FIXED, packedLight, packedOverlay,
                pose, buffer, altar.getLevel(), (int) altar.getBlockPos().asLong());
        pose.popPose();
    }
}
