package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/** Stand-in for GeckoLib's AnimationController (host code, not rebuilt here): each frame the model processes it: a triggered animation plays through its stages first, else the handler picks the animation. */
// Stage lengths come from the model's animation file; a name the file lacks stops it.
public class AnimationController<T extends GeoAnimatable> {
    public enum State { RUNNING, TRANSITIONING, STOPPED }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    protected final T animatable;
    private final String name;
    private final int transitionTicks;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerable = new HashMap<>();
    private RawAnimation current, triggered;
    private String playing;
    private State state = State.STOPPED;
    private double tick, startTick, triggerTick = Double.NaN;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionTicks = transitionTicks;
        this.handler = handler;
    }

    public String getName() { return name; }
    public State getAnimationState() { return state; }
    public RawAnimation getTriggeredAnimation() { return triggered; }
    /** The animation (stage) name playing after the last process, or null. */
    public String getCurrentAnimation() { return playing; }

    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerable.put(animName, animation);
        return this;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerable.get(animName);
        if (animation == null) return false;
        triggered = animation;
        triggerTick = Double.NaN;
        return true;
    }

    public void setAnimation(RawAnimation animation) {
        if (!animation.equals(current)) {
            current = animation;
            startTick = tick;
        }
    }

    public void process(GeoModel<T> model, AnimationState<T> animationState, double tick) {
        this.tick = tick;
        playing = null;
        if (triggered != null) {
            if (Double.isNaN(triggerTick)) triggerTick = tick;
            playing = stageAt(model, triggered, tick - triggerTick);
            if (playing == null) triggered = null;
        }
        if (triggered == null) {
            animationState.controller = this;
            if (handler.handle(animationState) == PlayState.STOP) current = null;
            if (current != null) playing = stageAt(model, current, tick - startTick);
        }
        state = playing == null ? State.STOPPED
                : triggered == null && tick - startTick < transitionTicks ? State.TRANSITIONING : State.RUNNING;
    }

    /** The stage playing after the elapsed ticks; null once every stage played or when one is missing from the file. */
    private String stageAt(GeoModel<T> model, RawAnimation animation, double elapsed) {
        for (RawAnimation.Stage stage : animation.getAnimationStages()) {
            double length = model.getAnimationLength(animatable, stage.animationName());
            if (length < 0) return null;
            if (stage.loop() || elapsed < length) return stage.animationName();
            elapsed -= length;
        }
        return null;
    }
}
