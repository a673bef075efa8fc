package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/** Stand-in for Minecraft's BucketItem (host code, not rebuilt here): only what the mod calls. */
public class BucketItem extends Item {
    public final Fluid content;

    public BucketItem(Fluid content, Properties properties) {
        super(properties);
        this.content = content;
    }

    /** Pours the fluid's source block against the clicked face; the player keeps an empty bucket. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        if (!level.getBlockState(pos).canBeReplaced()) return InteractionResult.FAIL;
        level.setBlock(pos, content.defaultFluidState().createLegacyBlock(), Block.UPDATE_ALL);
        Player player = context.getPlayer();
        if (player != null && !player.getAbilities().instabuild) player.setItemInHand(context.getHand(), new ItemStack(Items.BUCKET));
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
