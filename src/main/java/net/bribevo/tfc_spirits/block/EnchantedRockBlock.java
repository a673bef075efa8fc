package net.bribevo.tfc_spirits.block;

import java.util.List;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.bribevo.tfc_spirits.block.entity.EnchantedRockBlockEntity;
import net.bribevo.tfc_spirits.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * Enchanted rock: a stone inhabited by one fey spirit. A fresh rock is seeded on placement; a
 * broken one keeps its spirits in its item.
 */
public class EnchantedRockBlock extends BaseEntityBlock {

    public EnchantedRockBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return simpleCodec(EnchantedRockBlock::new);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EnchantedRockBlockEntity(pos, state);
    }

    /** A stack without block-entity data is a fresh rock; one with data already loaded its spirits. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!stack.has(DataComponents.BLOCK_ENTITY_DATA) && level.getBlockEntity(pos) instanceof EnchantedRockBlockEntity rock) {
            rock.fillIfEmpty();
        }
    }

    /** The rock's own drop carries its spirits as a "Spirits" list, as EnchantedRockItem reads it. */
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        List<ItemStack> drops = super.getDrops(state, params);
        if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof EnchantedRockBlockEntity rock) {
            for (ItemStack drop : drops) {
                if (!drop.is(asItem())) continue;
                CompoundTag data = new CompoundTag();
                data.put("Spirits", rock.spiritsForItem());
                BlockItem.setBlockEntityData(drop, ModBlockEntities.ENCHANTED_ROCK_BE.get(), data);
            }
        }
        return drops;
    }
}
