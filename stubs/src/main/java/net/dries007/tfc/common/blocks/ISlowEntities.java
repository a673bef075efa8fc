package net.dries007.tfc.common.blocks;

import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for TerraFirmaCraft's ISlowEntities (host code, not rebuilt here): blocks that slow the entities inside them. */
public interface ISlowEntities {
    /** The factor applied to the motion of an entity inside this block (1 = no slowing). */
    float slowEntityFactor(BlockState state);
}
