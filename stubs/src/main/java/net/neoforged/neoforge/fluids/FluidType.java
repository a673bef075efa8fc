package net.neoforged.neoforge.fluids;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.common.SoundAction;

/** Stand-in for NeoForge's FluidType (host code, not rebuilt here): only what the mod calls. */
public class FluidType {
    private final Properties properties;

    public FluidType(Properties properties) { this.properties = properties; }

    public String getDescriptionId() { return properties.descriptionId; }

    public static final class Properties {
        /**
         * Without descriptionId(...), this stub returns this fixed id, whereas NeoForge builds one
         * from the fluid type's registry name.
         */
        private String descriptionId = "fluid_type.unnamed";
        /**
         * These settings are stored but never read in this stub, while NeoForge's FluidType
         * exposes them through getters.
         */
        private float fallDistanceModifier = 0.5F;
        private boolean canExtinguish, supportsBoating;
        private int density = 1000, viscosity = 1000;
        private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

        private Properties() {}

        public static Properties create() { return new Properties(); }
        public Properties descriptionId(String id) { descriptionId = id; return this; }
        public Properties fallDistanceModifier(float modifier) { fallDistanceModifier = modifier; return this; }
        public Properties canExtinguish(boolean b) { canExtinguish = b; return this; }
        public Properties supportsBoating(boolean b) { supportsBoating = b; return this; }
        public Properties density(int d) { density = d; return this; }
        public Properties viscosity(int v) { viscosity = v; return this; }
        public Properties sound(SoundAction action, SoundEvent sound) { sounds.put(action, sound); return this; }
    }
}
