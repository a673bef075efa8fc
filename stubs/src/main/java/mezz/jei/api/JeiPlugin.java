package mezz.jei.api;

/** Stand-in for JEI's JeiPlugin (host code, not rebuilt here): only what the mod calls. */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) public @interface JeiPlugin {
}
