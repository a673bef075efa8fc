package net.dries007.tfc.common.blocks.plant;

import net.dries007.tfc.common.blocks.ISlowEntities;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for TerraFirmaCraft's KelpTreeBlock (host code, not rebuilt here): a branching kelp stalk, slowing the entities inside it. */
public class KelpTreeBlock extends net.minecraft.world.level.block.Block implements ISlowEntities {
    public KelpTreeBlock(Properties properties) {
        super(properties);
    }

    @Override
    public float slowEntityFactor(BlockState state) {
        return 0.6f;
    }
}
