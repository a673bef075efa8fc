package software.bernie.geckolib.model;

import net.minecraft.server.packs.resources.ClasspathResources;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationProcessor;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

/** Stand-in for GeckoLib's GeoModel (host code, not rebuilt here): reads the geometry file (assets/ns/path, bones with pivot, rotation, parent and cubes) and the animation file (names and lengths) from the classpath; keyframes are not played. */
public abstract class GeoModel<T extends GeoAnimatable> {
    /**
     * Files are read once from the classpath and kept for the whole run, while GeckoLib bakes them
     * from the resource manager and again on each resource reload.
     */
    private static final Map<ResourceLocation, BakedGeoModel> MODELS = new HashMap<>();
    private static final Map<ResourceLocation, Map<String, Double>> ANIMATIONS = new HashMap<>();
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.entityCutoutNoCull(texture);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    /** Resets the bones, runs every controller of the instance, then the model's custom animations. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        processor.setActiveModel(getBakedModel(getModelResource(animatable)));
        double tick = animatable.getTick(animatable) + animationState.getPartialTick();
        for (AnimationController<T> c : animatable.getAnimatableInstanceCache().<T>getManagerForId(instanceId).getAnimationControllers().values()) {
            c.process(this, animationState, tick);
        }
        setCustomAnimations(animatable, instanceId, animationState);
    }

    /** Length in ticks of the named animation in the animatable's animation file; -1 when the file has none by that name. */
    public double getAnimationLength(T animatable, String name) {
        return ANIMATIONS.computeIfAbsent(getAnimationResource(animatable), location -> {
            Map<String, Double> lengths = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : read(location).getAsJsonObject("animations").entrySet()) {
                JsonObject a = e.getValue().getAsJsonObject();
                // An animation without animation_length gets 0 here, so a stage of it ends at
                // once, while GeckoLib takes the length from the last keyframe instead.
                lengths.put(e.getKey(), a.has("animation_length") ? a.get("animation_length").getAsDouble() * 20 : 0);
            }
            return lengths;
        }).getOrDefault(name, -1.0);
    }

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return MODELS.computeIfAbsent(location, l -> {
            JsonObject geo = read(l).getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            Map<String, GeoBone> bones = new LinkedHashMap<>();
            Map<String, String> parents = new HashMap<>();
            for (JsonElement e : geo.getAsJsonArray("bones")) {
                JsonObject b = e.getAsJsonObject();
                List<float[]> cubes = new ArrayList<>();
                if (b.has("cubes")) {
                    for (JsonElement c : b.getAsJsonArray("cubes")) {
                        float[] o = vec(c.getAsJsonObject(), "origin"), s = vec(c.getAsJsonObject(), "size");
                        // Only each cube's bounds are kept here, while GeckoLib also bakes a
                        // cube's UVs, inflation, mirroring and own rotation.
                        cubes.add(new float[] {o[0], o[1], o[2], o[0] + s[0], o[1] + s[1], o[2] + s[2]});
                    }
                }
                String name = b.get("name").getAsString();
                bones.put(name, new GeoBone(vec(b, "pivot"), vec(b, "rotation"), cubes));
                if (b.has("parent")) parents.put(name, b.get("parent").getAsString());
            }
            List<GeoBone> top = new ArrayList<>();
            bones.forEach((name, bone) -> {
                GeoBone parent = parents.containsKey(name) ? bones.get(parents.get(name)) : null;
                (parent == null ? top : parent.getChildBones()).add(bone);
            });
            return new BakedGeoModel(top, bones);
        });
    }

    private static float[] vec(JsonObject o, String key) {
        float[] v = new float[3];
        if (o.has(key)) for (int i = 0; i < 3; i++) v[i] = o.getAsJsonArray(key).get(i).getAsFloat();
        return v;
    }

    private static JsonObject read(ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        return ClasspathResources.json(path).orElseThrow(() -> new IllegalStateException("Missing GeckoLib resource " + path)).getAsJsonObject();
    }
}
