/*
 * Checks that holy water and death water each pour from their bucket as a source block, and that
 * each fluid's source form, flowing form, bucket and names agree. The test builds one fresh level
 * and player and calls pour once per fluid, on ground three blocks apart so the two pours stay
 * separate. pour makes all the shared checks; the test itself adds only that death water's block
 * is a DeathWaterBlock.
 */
package net.bribevo.tfc_spirits.block;

import static org.junit.jupiter.api.Assertions.*;

import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.registries.DeferredHolder;
import org.junit.jupiter.api.Test;

/** Holy water and death water, their fluids, liquid blocks and buckets. */
class FluidsTest {

    @Test
    void bucketsPourTheirWaterAsSourceBlocks() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.player(level, new BlockPos(1, 64, 2));
        pour(level, player, new BlockPos(0, 63, 0), ModFluids.HOLY_WATER_SOURCE, ModFluids.HOLY_WATER_FLOWING, "Holy Water");
        pour(level, player, new BlockPos(3, 63, 0), ModFluids.DEATH_WATER_SOURCE, ModFluids.DEATH_WATER_FLOWING, "Death Water");
        // Death water was poured onto the ground at (3, 63, 0), so its block is one above, at (3,
        // 64, 0).
        assertInstanceOf(DeathWaterBlock.class, level.getBlockState(new BlockPos(3, 64, 0)).getBlock());
    }

    private static void pour(ServerLevel level, ServerPlayer player, BlockPos ground,
                             DeferredHolder<Fluid, FlowingFluid> source, DeferredHolder<Fluid, FlowingFluid> flowing, String name) {
        // The ground must be set first: the bucket is used on its top face, so the liquid lands at
        // ground.above().
        level.setBlockAndUpdate(ground, TestWorld.block("tfc:rock/raw/granite").defaultBlockState());
        BaseFlowingFluid fluid = (BaseFlowingFluid) source.get();
        // The bucket comes from the source fluid, so the test uses whatever bucket that fluid is
        // tied to.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(fluid.getBucket()));
        TestWorld.useOn(player, ground, InteractionHand.MAIN_HAND);
        // A survival player gets a plain bucket back after emptying it, which also shows that the
        // use went through.
        assertTrue(player.getMainHandItem().is(Items.BUCKET));
        BlockState poured = level.getBlockState(ground.above());
        assertSame(source.get(), poured.getFluidState().getType());
        assertTrue(poured.getFluidState().isSource());
        // In a liquid block, level 0 is the source and 1 to 7 are flowing, so level 1 must give
        // the flowing fluid registered with this source.
        assertSame(flowing.get(), poured.setValue(LiquidBlock.LEVEL, 1).getFluidState().getType());
        // Both forms of the fluid must give back the same bucket.
        assertSame(fluid.getBucket(), ((BaseFlowingFluid) flowing.get()).getBucket());
        // The fluid type's translated description and the block's own name must both read the
        // expected display name.
        assertEquals(name, Component.translatable(fluid.getFluidType().getDescriptionId()).getString());
        assertEquals(name, poured.getBlock().getName().getString());
    }
}
