package net.dries007.tfc.common.blocks.plant;

import net.dries007.tfc.common.blocks.ISlowEntities;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for TerraFirmaCraft's TopPlantBlock (host code, not rebuilt here): the growing tip of a climbing plant, slowing the entities inside it. */
public class TopPlantBlock extends net.minecraft.world.level.block.Block implements ISlowEntities {
    public TopPlantBlock(Properties properties) {
        super(properties);
    }

    @Override
    public float slowEntityFactor(BlockState state) {
        return 0.7f;
    }
}
