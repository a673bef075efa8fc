package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's BlockPlaceContext (host code, not rebuilt here): only what the mod calls. */
public class BlockPlaceContext extends UseOnContext {
    private final boolean replaceClicked;

    /** Placing goes into the clicked block when it can be replaced, else next to the clicked face. */
    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        replaceClicked = getLevel().getBlockState(super.getClickedPos()).canBeReplaced();
    }

    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? super.getClickedPos() : super.getClickedPos().relative(getClickedFace());
    }

    public boolean canPlace() {
        return getLevel().getBlockState(getClickedPos()).canBeReplaced();
    }
}
