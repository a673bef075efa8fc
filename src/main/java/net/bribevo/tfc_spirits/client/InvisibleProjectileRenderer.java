/*
 * Skips drawing for every entity it is bound to, because its shouldRender check returns false
 * unconditionally.
 */
package net.bribevo.tfc_spirits.client;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Renderer that never draws its entity.
 */
public class InvisibleProjectileRenderer<T extends Entity> extends EntityRenderer<T> {
    public InvisibleProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        // The base renderer requires a texture, so this returns a fixed mod texture path; because
        // shouldRender is always false, it is never used for drawing.
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/empty.png");
    }

    @Override
    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        // Returning false for every entity and camera position ends the render pass before any
        // model or name tag is drawn.
        return false;
    }
}
