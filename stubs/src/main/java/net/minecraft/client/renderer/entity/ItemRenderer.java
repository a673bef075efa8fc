package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ItemRenderer (host code, not rebuilt here): a stack is drawn as a unit cube (block items) or a thin sprite slab centred on the pose, into an "item" render type whose texture names the item, so a recording buffer shows what was drawn and where. */
public class ItemRenderer {
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                             MultiBufferSource buffers, Level level, int seed) {
        if (stack.isEmpty()) return;
        boolean block = stack.getItem() instanceof BlockItem;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(id.getNamespace(),
                (block ? "textures/block/" : "textures/item/") + id.getPath() + ".png");
        float depth = block ? 0.5f : 1 / 32f;
        buffers.getBuffer(new RenderType("item", texture)).box(pose.last(),
                new float[] {-0.5f, -0.5f, -depth}, new float[] {0.5f, 0.5f, depth}, -1, light, overlay);
    }
}
