package net.bribevo.tfc_spirits.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Static sun checks used to decide when a shade burns.
 */
public final class Sunlight {
	// Daylight window: starts at time 0 and runs until 12000.
	private static final long DAY_BEGINS = 0L;
	private static final long DAY_ENDS = 12000L;

	private Sunlight() {
	}

	// True when it is daylight on this level. Dimensions with no sky light or a
	// fixed clock never have daylight.
	public static boolean isDaylight(Level level) {
		if (level.dimensionType().hasFixedTime() || !level.dimensionType().hasSkyLight()) {
			return false;
		}
		// Takes the time within the current day, so day time 30000 maps to 6000, which is
		// daylight. Only 0 to 11999 counts as day.
		long time = level.getDayTime() % 24000L;
		return time >= DAY_BEGINS && time < DAY_ENDS;
	}

	// True when the sky is visible from the entity's eyes, or every block between
	// the eyes and the motion-blocking height lets the sun through (air, liquids
	// and blocks that block no light).
	public static boolean isExposed(Entity entity) {
		Level level = entity.level();
		BlockPos eye = BlockPos.containing(entity.getX(), entity.getEyeY(), entity.getZ());
		if (level.canSeeSky(eye)) {
			return true;
		}
		int topY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, eye.getX(), eye.getZ());
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		// Walks from the eye block up to just below the motion-blocking top. Any block that cuts
		// light counts as shade.
		for (int y = eye.getY(); y < topY; y++) {
			cursor.set(eye.getX(), y, eye.getZ());
			if (!letsSunThrough(level, cursor, level.getBlockState(cursor))) {
				return false;
			}
		}
		return true;
	}

	// True when a shade should be burning this tick: only on the server, during
	// daylight, and while exposed to the sun.
	public static boolean burns(Entity entity) {
		Level level = entity.level();
		return !level.isClientSide() && isDaylight(level) && isExposed(entity);
	}

	private static boolean letsSunThrough(Level level, BlockPos pos, BlockState state) {
		if (state.isAir()) {
			return true;
		}
		// Liquids always count as letting the sun through, whatever their light blocking.
		if (state.liquid() || state.getBlock() instanceof LiquidBlock) {
			return true;
		}
		// Any other block lets the sun through only if it blocks no light.
		return state.getLightBlock(level, pos) == 0;
	}
}
