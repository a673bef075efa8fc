package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/** Stand-in for NeoForge's BlockModelProvider (host code, not rebuilt here): the block models a provider builds, by location. */
public class BlockModelProvider {
    final Map<ResourceLocation, BlockModelBuilder> models = new LinkedHashMap<>();
    private final String modid;
    private final ExistingFileHelper existingFileHelper;

    public BlockModelProvider(String modid, ExistingFileHelper existingFileHelper) {
        this.modid = modid;
        this.existingFileHelper = existingFileHelper;
    }

    /** A model named in the mod's namespace (unless the name has one) whose parent must already exist. */
    public BlockModelBuilder withExistingParent(String name, ResourceLocation parent) {
        if (!existingFileHelper.exists(parent, PackType.CLIENT_RESOURCES, ".json", "models")) {
            throw new IllegalStateException("Model at " + parent + " does not exist");
        }
        ResourceLocation location = name.contains(":") ? ResourceLocation.parse(name) : ResourceLocation.fromNamespaceAndPath(modid, name);
        existingFileHelper.trackGenerated(location, PackType.CLIENT_RESOURCES, ".json", "models");
        BlockModelBuilder model = new BlockModelBuilder(location, parent);
        models.put(location, model);
        return model;
    }
}
