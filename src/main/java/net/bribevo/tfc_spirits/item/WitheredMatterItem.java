package net.bribevo.tfc_spirits.item;

import net.minecraft.world.item.Item;

/**
 * Chất Mục Nát (Withered Matter), rơi ra từ Staff of Rot. Khi dùng lên đất canh tác (Farmland), nó cộng +5
 * NutrientBoost cho đất và thúc cây trồng phía trên lớn thêm.
 */
public class WitheredMatterItem extends Item {

    public WitheredMatterItem(Properties properties) {
        super(properties);
    }

    @Override
    public net.minecraft.world.InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) {
        net.minecraft.world.level.Level level = context.getLevel();
        net.minecraft.core.BlockPos pos = context.getClickedPos();
        net.minecraft.world.entity.player.Player player = context.getPlayer();
        net.minecraft.world.item.ItemStack stack = context.getItemInHand();

        net.minecraft.world.level.block.state.BlockState state = level.getBlockState(pos);
        // This starts as the clicked block and moves down one when a crop is clicked. Crops that
        // are not a CropBlock are matched by their lowercase display name.
        net.minecraft.core.BlockPos farmlandPos = pos;

        // Nếu click vào Crop thì ta phải bón cho Farmland ở dưới chân nó
        if (state.getBlock() instanceof net.minecraft.world.level.block.CropBlock
                || state.getBlock().getName().getString().toLowerCase().contains("crop")) {
            farmlandPos = pos.below();
        }

        net.minecraft.world.level.block.state.BlockState farmlandState = level.getBlockState(farmlandPos);
        // This is also name-based, so any block whose shown name contains "farmland" qualifies,
        // not only vanilla FARMLAND.
        boolean isFarmland = farmlandState.getBlock().getName().getString().toLowerCase().contains("farmland")
                || farmlandState.is(net.minecraft.world.level.block.Blocks.FARMLAND);

        if (isFarmland) {
            if (!level.isClientSide) {
                // Lấy block entity của farmland (nếu có)
                net.minecraft.world.level.block.entity.BlockEntity be = level.getBlockEntity(farmlandPos);
                // Without a block entity no boost is stored, but the crop above still grows and
                // the item is still used.
                if (be != null) {
                    // Cộng dồn 5 vào NutrientBoost trong persistent data của block entity
                    be.getPersistentData()
                            .putFloat("NutrientBoost", be.getPersistentData().getFloat("NutrientBoost") + 5.0f);
                }

                // Cây trồng ngay phía trên: thúc tiến độ lớn
                net.minecraft.world.level.block.state.BlockState cropState = level.getBlockState(farmlandPos.above());
                // Only a CropBlock directly above is grown, and only while it is below max age.
                if (cropState.getBlock() instanceof net.minecraft.world.level.block.CropBlock crop) {
                    if (!crop.isMaxAge(cropState)) {
                        crop.growCrops(level, farmlandPos.above(), cropState);
                    }
                }

                // Creative players keep the item.
                if (player != null && !player.getAbilities().instabuild) {
                    stack.shrink(1); // Tiêu thụ item
                }

                level.playSound(null, farmlandPos, net.minecraft.sounds.SoundEvents.BONE_MEAL_USE,
                        net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
            } else {
                // Particle tăng trưởng phía client
                for (int i = 0; i < 6; ++i) {
                    double x = farmlandPos.getX() + level.random.nextDouble();
                    double y = farmlandPos.getY() + 1.1D;
                    double z = farmlandPos.getZ() + level.random.nextDouble();
                    level.addParticle(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER, x, y, z, 0.0D, 0.02D,
                            0.0D);
                }
            }
            // A click on anything that is not farmland passes to other handlers.
            return net.minecraft.world.InteractionResult.sidedSuccess(level.isClientSide);
        }
        return net.minecraft.world.InteractionResult.PASS;
    }
}
