package software.bernie.geckolib.cache.object;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/** Stand-in for GeckoLib's BakedGeoModel (host code, not rebuilt here): a geometry file's bone tree. */
public class BakedGeoModel {
    private final List<GeoBone> topLevelBones;
    private final Map<String, GeoBone> bones;

    public BakedGeoModel(List<GeoBone> topLevelBones, Map<String, GeoBone> bones) {
        this.topLevelBones = topLevelBones;
        this.bones = bones;
    }

    public List<GeoBone> topLevelBones() { return topLevelBones; }

    public Optional<GeoBone> getBone(String name) { return Optional.ofNullable(bones.get(name)); }
}
