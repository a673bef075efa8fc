package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.piston.PistonStructureResolver;

/** Stand-in for NeoForge's PistonEvent (host code, not rebuilt here): only what the mod calls. */
public abstract class PistonEvent extends BlockEvent {
    private final Direction direction;
    private final boolean extending;

    protected PistonEvent(Level level, BlockPos pos, Direction direction, boolean extending) {
        super(level, pos, level.getBlockState(pos));
        this.direction = direction;
        this.extending = extending;
    }

    @Override public Level getLevel() { return (Level) super.getLevel(); }

    /** A fresh resolver for this push or pull; call resolve() before reading it. */
    public PistonStructureResolver getStructureHelper() {
        return new PistonStructureResolver(getLevel(), getPos(), direction, extending);
    }

    /** Before the piston moves; cancelling stops it. */
    public static class Pre extends PistonEvent implements net.neoforged.bus.api.ICancellableEvent {
        public Pre(Level level, BlockPos pos, Direction direction, boolean extending) { super(level, pos, direction, extending); }
    }
}
