package software.bernie.geckolib.animatable;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Stand-in for GeckoLib's GeoBlockEntity (host code, not rebuilt here): animations keyed by the block position. */
public interface GeoBlockEntity extends GeoAnimatable {
    @Override default double getTick(Object blockEntity) {
        BlockEntity be = (BlockEntity) blockEntity;
        return be.getLevel() == null ? 0 : be.getLevel().getGameTime();
    }
}
