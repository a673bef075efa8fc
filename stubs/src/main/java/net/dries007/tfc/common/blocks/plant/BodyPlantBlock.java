package net.dries007.tfc.common.blocks.plant;

import net.dries007.tfc.common.blocks.ISlowEntities;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for TerraFirmaCraft's BodyPlantBlock (host code, not rebuilt here): the stem of a climbing plant, slowing the entities inside it. */
public class BodyPlantBlock extends net.minecraft.world.level.block.Block implements ISlowEntities {
    public BodyPlantBlock(Properties properties) {
        super(properties);
    }

    @Override
    public float slowEntityFactor(BlockState state) {
        return 0.7f;
    }
}
