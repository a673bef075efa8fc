package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for NeoForge's Mod (host code, not rebuilt here): only what the mod calls. */
@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE) public @interface Mod {
    /** The mod id. */
    String value();
}
