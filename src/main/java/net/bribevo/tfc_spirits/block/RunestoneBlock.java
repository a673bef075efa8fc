package net.bribevo.tfc_spirits.block;

import net.minecraft.world.level.block.Block;

/** A runestone scattered over fey territory. Read through its item (RunestoneReadHandler). */
public class RunestoneBlock extends Block {
    public RunestoneBlock(Properties properties) {
        super(properties);
    }
}
