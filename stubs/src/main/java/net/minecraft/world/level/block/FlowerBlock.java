package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft's FlowerBlock (host code, not rebuilt here): only what the mod calls. */
public class FlowerBlock extends BushBlock {
    public FlowerBlock(Properties properties) { super(properties); }

    @Override
    protected MapCodec<? extends FlowerBlock> codec() { return simpleCodec(FlowerBlock::new); }
}
