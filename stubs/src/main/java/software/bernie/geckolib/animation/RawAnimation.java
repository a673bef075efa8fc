package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for GeckoLib's RawAnimation (host code, not rebuilt here): named stages, each played once or looped. */
public final class RawAnimation {
    /**
     * Stages here only play once or loop, while GeckoLib stages can also wait, hold the last frame
     * or repeat.
     */
    public record Stage(String animationName, boolean loop) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        stages.add(new Stage(animationName, false));
        return this;
    }

    public RawAnimation thenLoop(String animationName) {
        stages.add(new Stage(animationName, true));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return stages;
    }

    @Override public boolean equals(Object o) {
        return o instanceof RawAnimation r && stages.equals(r.stages);
    }

    @Override public int hashCode() {
        return stages.hashCode();
    }
}
