package net.bribevo.tfc_spirits.fey;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.level.PistonEvent;
import net.bribevo.tfc_spirits.registry.ModBlocks;

/**
 * A handful of fairy ring mushrooms near a block marks it as ring ground; such ground will not be
 * broken (except in creative mode), blown apart, or moved by a piston.
 */
@EventBusSubscriber(modid = "tfc_spirits")
public final class FeyRingGround {

    /**
     * The box runs from the block's own level up to two above, 7 x 3 x 7 = 147 cells. Mushrooms
     * below the block do not count.
     */
    private static final int GUARD_RADIUS = 3;
    private static final int GUARD_HEIGHT = 2;
    private static final int MIN_MUSHROOMS = 3;

    /** Whether the block sits near enough fairy ring mushrooms to count as ring ground. */
    public static boolean isRingGround(LevelReader level, BlockPos pos) {
        int found = 0;
        for (BlockPos cell : BlockPos.betweenClosed(
                pos.offset(-GUARD_RADIUS, 0, -GUARD_RADIUS),
                pos.offset(GUARD_RADIUS, GUARD_HEIGHT, GUARD_RADIUS))) {
            // The scan stops at the third mushroom found.
            if (level.getBlockState(cell).is(ModBlocks.FAIRY_RING_MUSHROOM.get()) && ++found >= MIN_MUSHROOMS) {
                return true;
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        // Only a creative player skips the guard. A break with no player is still checked.
        if (event.getPlayer() != null && event.getPlayer().getAbilities().instabuild) return;
        if (isRingGround(event.getLevel(), event.getPos())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        // The fey's ground outlives the blast; the crater stops at its edge.
        event.getAffectedBlocks().removeIf(pos -> isRingGround(event.getLevel(), pos));
    }

    @SubscribeEvent
    public static void onPiston(PistonEvent.Pre event) {
        PistonStructureResolver resolver = event.getStructureHelper();
        // If the piston cannot move its structure anyway, nothing is checked.
        if (resolver == null || !resolver.resolve()) return;
        // Moving or destroying even one ring-ground block cancels the whole push.
        for (BlockPos moved : resolver.getToPush()) {
            if (isRingGround(event.getLevel(), moved)) {
                event.setCanceled(true);
                return;
            }
        }
        for (BlockPos moved : resolver.getToDestroy()) {
            if (isRingGround(event.getLevel(), moved)) {
                event.setCanceled(true);
                return;
            }
        }
    }

    private FeyRingGround() {}
}
