package net.neoforged.neoforge.client.model.data;

/** Stand-in for NeoForge's ModelData (host code, not rebuilt here): only what the mod calls. */
public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
