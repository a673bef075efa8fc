/*
 * Generates a block state and a matching item model for each rock type's spirit altar during data
 * generation. Each rock type gets a child of the shared spirit_altar_base model, with texture slot
 * "0" and the particle set to that rock's smooth stone texture from the tfc namespace; that one
 * model backs both the block and its item.
 */
package net.bribevo.tfc_spirits.datagen;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.model.generators.BlockModelBuilder;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.bribevo.tfc_spirits.block.TFCRockType;
import net.bribevo.tfc_spirits.registry.ModBlocks;

public class ModBlockStateProvider extends BlockStateProvider {

    public ModBlockStateProvider(PackOutput output, ExistingFileHelper exFileHelper) {
        // This namespace is the one modLoc resolves against.
        super(output, "tfc_spirits", exFileHelper);
    }

    @Override
    protected void registerStatesAndModels() {
        for (TFCRockType rock : TFCRockType.values()) {
            String rockName = rock.getSerializedName();
            // For a rock serialized as <rock>, the model is written to block/spirit_altar/<rock>
            // and textured with tfc:block/rock/smooth/<rock>.
            BlockModelBuilder model = models()
                    .withExistingParent(
                            "block/spirit_altar/" + rockName,
                            modLoc("block/spirit_altar_base"))
                    .texture("0", ResourceLocation.fromNamespaceAndPath("tfc", "block/rock/smooth/" + rockName))
                    .texture("particle", ResourceLocation.fromNamespaceAndPath("tfc", "block/rock/smooth/" + rockName));

            // Every rock type needs an altar registered under it for this lookup to return a
            // block.
            simpleBlock(ModBlocks.SPIRIT_ALTARS.get(rock).get(), model);
            simpleBlockItem(ModBlocks.SPIRIT_ALTARS.get(rock).get(), model);
        }
    }
}
