package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for NeoForge's ModContainer (host code, not rebuilt here): only what the mod calls. */
public abstract class ModContainer {
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();

    protected ModContainer(String modId) { this.modId = modId; }

    public String getModId() { return modId; }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { configs.add(new ModConfig(type, spec, this)); }

    /** The registered configs, for the loader to load and announce with ModConfigEvent.Loading. */
    public List<ModConfig> getConfigs() { return List.copyOf(configs); }
}
