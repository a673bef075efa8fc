package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft's TransparentBlock (host code, not rebuilt here): only what the mod calls. */
public class TransparentBlock extends Block {
    public TransparentBlock(Properties properties) { super(properties); }

    @Override
    protected MapCodec<? extends TransparentBlock> codec() { return simpleCodec(TransparentBlock::new); }
}
