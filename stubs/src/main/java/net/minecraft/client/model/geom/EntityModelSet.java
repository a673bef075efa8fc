package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Stand-in for Minecraft's EntityModelSet (host code, not rebuilt here): the registered layer definitions, baked on request. */
public class EntityModelSet {
    public final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();
}
