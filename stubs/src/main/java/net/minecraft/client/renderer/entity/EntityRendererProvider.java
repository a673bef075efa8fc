package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's EntityRendererProvider (host code, not rebuilt here): only what the mod calls. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What a renderer is built with: the client's dispatchers, item renderer and baked model layers. */
    class Context {
        private final Minecraft minecraft;

        public Context(Minecraft minecraft) {
            this.minecraft = minecraft;
        }

        public EntityRenderDispatcher getEntityRenderDispatcher() { return minecraft.getEntityRenderDispatcher(); }
        public BlockRenderDispatcher getBlockRenderDispatcher() { return minecraft.getBlockRenderer(); }
    }
}
