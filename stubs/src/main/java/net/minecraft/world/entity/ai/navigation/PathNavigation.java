package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's PathNavigation (host code, not rebuilt here): only what the mod calls.
 * There is no path-finding: a path is the straight line to its end, which the move control
 * follows until the mob is there (or makes no progress for two seconds).
 */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable protected Path path;
    protected double speedModifier;
    protected boolean canFloat, canOpenDoors;
    private Vec3 lastProgressPos = Vec3.ZERO;
    private int ticksWithoutProgress;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public void setCanFloat(boolean canFloat) { this.canFloat = canFloat; }

    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }

    /** Whether nothing stops the mob on the straight line between the points. */
    protected abstract boolean canMoveDirectly(Vec3 from, Vec3 to);

    /** Whether the mob has arrived within the accuracy of the end point. */
    protected abstract boolean isAt(Vec3 end, int accuracy);

    public Path createPath(double x, double y, double z, int accuracy) {
        Vec3 end = Vec3.atBottomCenterOf(BlockPos.containing(x, y, z));
        return new Path(end, accuracy, canMoveDirectly(mob.position(), end));
    }

    public Path createPath(Entity target, int accuracy) {
        return new Path(target.position(), accuracy, canMoveDirectly(mob.position(), target.position()));
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) { return moveTo(createPath(x, y, z, 1), speedModifier); }

    public boolean moveTo(Entity target, double speedModifier) { return moveTo(createPath(target, 1), speedModifier); }

    public boolean moveTo(@Nullable Path path, double speedModifier) {
        this.path = path;
        this.speedModifier = speedModifier;
        lastProgressPos = mob.position();
        ticksWithoutProgress = 0;
        return path != null;
    }

    public boolean isDone() { return path == null || path.isDone(); }

    public void stop() { path = null; }

    public void tick() {
        if (isDone()) return;
        Vec3 end = path.getEnd();
        if (isAt(end, path.getAccuracy()) || ++ticksWithoutProgress > 40) {
            path.setDone();
            return;
        }
        if (mob.position().distanceToSqr(lastProgressPos) > 0.01) {
            lastProgressPos = mob.position();
            ticksWithoutProgress = 0;
        }
        mob.getMoveControl().setWantedPosition(end.x, end.y, end.z, speedModifier);
    }
}
