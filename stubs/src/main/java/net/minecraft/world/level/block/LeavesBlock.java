package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft's LeavesBlock (host code, not rebuilt here): only what the mod calls. */
public class LeavesBlock extends Block {
    public LeavesBlock(Properties properties) { super(properties); }

    @Override
    protected MapCodec<? extends LeavesBlock> codec() { return simpleCodec(LeavesBlock::new); }
}
