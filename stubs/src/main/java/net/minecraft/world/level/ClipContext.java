package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stand-in for Minecraft's ClipContext (host code, not rebuilt here): a ray and what it stops at. */
public class ClipContext {
    private final Vec3 from, to;
    final Block block;
    final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getFrom() { return from; }

    public Vec3 getTo() { return to; }

    /**
     * Ignores the entity, unlike Minecraft, which passes its collision context; VISUAL takes the
     * outline of occluding blocks instead of each block's visual shape.
     */
    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
        return switch (block) {
            case COLLIDER -> state.getCollisionShape(level, pos);
            case OUTLINE -> state.getShape(level, pos);
            case VISUAL -> state.canOcclude() ? state.getShape(level, pos) : Shapes.empty();
        };
    }

    public enum Block { COLLIDER, OUTLINE, VISUAL }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY;

        public boolean canPick(FluidState state) { return this == ANY ? !state.isEmpty() : this == SOURCE_ONLY && state.isSource(); }
    }
}
