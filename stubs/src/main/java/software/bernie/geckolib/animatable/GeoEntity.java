package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

/** Stand-in for GeckoLib's GeoEntity (host code, not rebuilt here): animations keyed by the entity id. */
public interface GeoEntity extends GeoAnimatable {
    @Override default double getTick(Object entity) {
        return ((Entity) entity).tickCount;
    }

    /** Starts a controller's triggerable animation on this entity (on either side). */
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(((Entity) this).getId()).tryTriggerAnimation(controllerName, animName);
    }
}
