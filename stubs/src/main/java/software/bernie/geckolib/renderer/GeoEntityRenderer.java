package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Stand-in for GeckoLib's GeoEntityRenderer (host code, not rebuilt here): turns the model to the body's yaw, tips it while dying, and draws it. */
public class GeoEntityRenderer<T extends net.minecraft.world.entity.Entity & software.bernie.geckolib.animatable.GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    private final List<GeoRenderLayer<T>> layers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }
    @Override public List<GeoRenderLayer<T>> getRenderLayers() { return layers; }
    @Override public ResourceLocation getTextureLocation(T animatable) { return model.getTextureResource(animatable); }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        layers.add(layer);
        return this;
    }

    /** Degrees the body tips over by the end of the death animation. */
    protected float getDeathMaxRotation(T animatable) {
        return 90f;
    }

    @Override public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.pushPose();
        float headYaw = 0, bodyYaw = entityYaw, tip = 0;
        if (entity instanceof LivingEntity living) {
            bodyYaw = living.yBodyRotO + (living.yBodyRot - living.yBodyRotO) * partialTick;
            headYaw = Mth.wrapDegrees(living.yHeadRot - living.yBodyRot);
            // The tip grows linearly here and reaches the full angle after 20 ticks, while
            // GeckoLib follows vanilla's square-root curve, which reaches it sooner.
            if (living.deathTime > 0) tip = Math.min(1f, (living.deathTime + partialTick) / 20f) * getDeathMaxRotation(entity);
        }
        pose.mulPose(Axis.YP.rotationDegrees(180f - bodyYaw));
        pose.mulPose(Axis.ZP.rotationDegrees(tip));
        double dx = entity.getX() - entity.xo, dz = entity.getZ() - entity.zo;
        AnimationState<T> state = new AnimationState<>(entity, partialTick, dx * dx + dz * dz > 1e-6);
        state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(headYaw, entity.getXRot()));
        // NO_OVERLAY leaves out the red hurt tint here, while GeckoLib packs the overlay from the
        // entity's hurt and death time.
        defaultRender(pose, entity, buffers, partialTick, light, OverlayTexture.NO_OVERLAY, entity.getId(), state);
        pose.popPose();
        super.render(entity, entityYaw, partialTick, pose, buffers, light);
    }
}
