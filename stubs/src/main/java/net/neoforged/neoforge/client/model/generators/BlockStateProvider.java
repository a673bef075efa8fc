package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/** Stand-in for NeoForge's BlockStateProvider (host code, not rebuilt here): runs the subclass's registrations, then writes assets/ns/blockstates/*.json, assets/ns/models/block models and assets/ns/models/item/*.json through the pack output. */
public abstract class BlockStateProvider implements DataProvider {
    private final PackOutput output;
    private final String modid;
    private final BlockModelProvider models;
    private final Map<ResourceLocation, JsonObject> blockStates = new LinkedHashMap<>();
    private final List<BlockModelBuilder> itemModels = new ArrayList<>();

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.models = new BlockModelProvider(modid, existingFileHelper);
    }

    protected abstract void registerStatesAndModels();

    public BlockModelProvider models() {
        return models;
    }

    public ResourceLocation modLoc(String name) {
        return ResourceLocation.fromNamespaceAndPath(modid, name);
    }

    /** One variant for every state, showing the model. */
    public void simpleBlock(Block block, BlockModelBuilder model) {
        JsonObject variant = new JsonObject(), variants = new JsonObject(), json = new JsonObject();
        variant.addProperty("model", model.getLocation().toString());
        variants.add("", variant);
        json.add("variants", variants);
        blockStates.put(BuiltInRegistries.BLOCK.getKey(block), json);
    }

    /** The block's item model, a child of the block model. */
    public void simpleBlockItem(Block block, BlockModelBuilder model) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        // Unlike NeoForge, this stub does not track the item model as generated, so
        // withExistingParent cannot use it as a parent.
        itemModels.add(new BlockModelBuilder(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath()), model.getLocation()));
    }

    @Override public CompletableFuture<?> run(CachedOutput cache) {
        // NeoForge clears the collected models and states before this call, but here they carry
        // over into a repeated run.
        registerStatesAndModels();
        PackOutput.PathProvider modelPaths = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
        PackOutput.PathProvider statePaths = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "blockstates");
        List<CompletableFuture<?>> writes = new ArrayList<>();
        for (BlockModelBuilder m : models.models.values()) writes.add(DataProvider.saveStable(cache, m.toJson(), modelPaths.json(m.getLocation())));
        for (BlockModelBuilder m : itemModels) writes.add(DataProvider.saveStable(cache, m.toJson(), modelPaths.json(m.getLocation())));
        blockStates.forEach((id, json) -> writes.add(DataProvider.saveStable(cache, json, statePaths.json(id))));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override public String getName() {
        return "Block States: " + modid;
    }
}
