package net.bribevo.tfc_spirits.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/** The item form of a god statue; placing it builds the statue's column (GodStatueBlock.setPlacedBy). */
public class GodStatueBlockItem extends BlockItem {

    public GodStatueBlockItem(Block block, Properties properties) {
        super(block, properties);
    }
}
