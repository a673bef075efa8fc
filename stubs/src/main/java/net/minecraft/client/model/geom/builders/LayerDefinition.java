package net.minecraft.client.model.geom.builders;

/** Stand-in for Minecraft's LayerDefinition (host code, not rebuilt here): a mesh with its texture size. */
public class LayerDefinition {
    /** Nothing bakes the layer here, so neither the mesh nor the texture size is kept. */
    public static LayerDefinition create(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition();
    }
}
