package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemRenderer;

/** Stand-in for Minecraft's BlockEntityRendererProvider (host code, not rebuilt here): only what the mod calls. */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What a block-entity renderer is built with. */
    class Context {
        private final Minecraft minecraft;

        public Context(Minecraft minecraft) {
            this.minecraft = minecraft;
        }

        public ItemRenderer getItemRenderer() { return minecraft.getItemRenderer(); }
    }
}
