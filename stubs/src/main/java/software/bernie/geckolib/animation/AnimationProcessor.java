package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

/** Stand-in for GeckoLib's AnimationProcessor (host code, not rebuilt here): the bones of the model being animated. */
public class AnimationProcessor<T extends GeoAnimatable> {
    private BakedGeoModel model;

    public GeoBone getBone(String name) {
        return model == null ? null : model.getBone(name).orElse(null);
    }

    /** Makes the model current with its bones back in their file pose. */
    public void setActiveModel(BakedGeoModel model) {
        this.model = model;
        model.topLevelBones().forEach(GeoBone::resetToInitialPose);
    }
}
