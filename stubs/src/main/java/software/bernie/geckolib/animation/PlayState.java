package software.bernie.geckolib.animation;

/** Stand-in for GeckoLib's PlayState (host code, not rebuilt here): only what the mod calls. */
public enum PlayState {
    CONTINUE, STOP
}
