package net.bribevo.tfc_spirits.block;

import net.minecraft.world.level.block.Block;

/** A small carved skull; shades keep away from it (RepelShadeGoal). */
public class TinyCarvedSkullBlock extends Block {
    public TinyCarvedSkullBlock(Properties properties) {
        super(properties);
    }
}
