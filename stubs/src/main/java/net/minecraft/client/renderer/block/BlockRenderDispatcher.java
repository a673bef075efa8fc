package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/** Stand-in for Minecraft's BlockRenderDispatcher (host code, not rebuilt here): a block is drawn as a unit cube from the pose origin, into its layer's render type carrying the block's texture. */
public class BlockRenderDispatcher {
    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay,
                                  ModelData data, RenderType type) {
        if (state.isAir()) return;
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        RenderType layer = type != null ? type : ItemBlockRenderTypes.getChunkRenderType(state);
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/block/" + id.getPath() + ".png");
        buffers.getBuffer(new RenderType(layer.name(), texture)).box(pose.last(),
                new float[] {0, 0, 0}, new float[] {1, 1, 1}, -1, light, overlay);
    }
}
