package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.joml.Quaternionf;

/** Stand-in for Minecraft's EntityRenderDispatcher (host code, not rebuilt here): renderers by entity type, built on first use. */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Minecraft minecraft;
    /** The camera's orientation; billboards turn by it. */
    public final Quaternionf camera = new Quaternionf();

    public EntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Quaternionf cameraOrientation() {
        return camera;
    }

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    /** The renderer for the entity's type, or null when none was registered. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        EntityRendererProvider<?> provider = providers.get(entity.getType());
        if (provider == null) return null;
        return (EntityRenderer<? super T>) renderers.computeIfAbsent(entity.getType(),
                t -> provider.create(new EntityRendererProvider.Context(minecraft)));
    }

    /** Whether the level renderer draws the entity this frame: it has a renderer and that renderer says so. */
    public <T extends Entity> boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        EntityRenderer<? super T> renderer = getRenderer(entity);
        return renderer != null && renderer.shouldRender(entity, frustum, camX, camY, camZ);
    }

    /** Draws the entity at the camera-relative offset, as the level renderer does each frame. */
    public <T extends Entity> void render(T entity, double x, double y, double z, float yaw, float partialTick,
                                          PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer<? super T> renderer = getRenderer(entity);
        if (renderer == null) return;
        pose.pushPose();
        pose.translate(x, y, z);
        renderer.render(entity, yaw, partialTick, pose, buffers, light);
        pose.popPose();
    }
}
