/*
 * Gives GeckoLib the dryad's geometry, texture and animation files, then after each animation pass
 * turns the Head bone toward where the entity looks. The look offsets are added to whatever
 * rotation the animation already gave the bone, so animated head motion still shows beneath them.
 */
package net.bribevo.tfc_spirits.client;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.bribevo.tfc_spirits.entity.DryadEntity;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class DryadModel extends GeoModel<DryadEntity> {

    @Override
    public ResourceLocation getModelResource(DryadEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "geo/entity/dryad.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DryadEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/dryad.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DryadEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "animations/entity/dryad.animation.json");
    }

    /**
     * Adds the entity's look pitch and yaw, clamped to ±25° and ±40°, on top of the head bone's
     * animated rotation so the head follows where the dryad is looking.
     */
    @Override
    public void setCustomAnimations(DryadEntity animatable, long instanceId, AnimationState<DryadEntity> animationState) {
        GeoBone head = getAnimationProcessor().getBone("Head");
        // A model without a bone named Head gets no look tracking and no error.
        if (head == null) return;
        EntityModelData look = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        // Bone rotations are in radians: a pitch of 40° clamps to 25° and becomes about 0.436 rad.
        float pitch = Mth.clamp(look.headPitch(), -25F, 25F) * Mth.DEG_TO_RAD;
        float yaw = Mth.clamp(look.netHeadYaw(), -40F, 40F) * Mth.DEG_TO_RAD;
        // Adding rather than setting keeps the animation's own head rotation underneath.
        head.setRotX(head.getRotX() + pitch);
        head.setRotY(head.getRotY() + yaw);
    }
}
