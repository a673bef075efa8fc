package net.bribevo.tfc_spirits.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/** The runestone's item. Left-clicking the air with it asks the server for the fey standing (client/RunestoneReadHandler). */
public class RunestoneItem extends BlockItem {

    public RunestoneItem(Block block, Properties properties) {
        super(block, properties);
    }
}
