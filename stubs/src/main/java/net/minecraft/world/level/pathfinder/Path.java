package net.minecraft.world.level.pathfinder;

import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Path (host code, not rebuilt here): only what the mod calls. A straight line to one end point. */
public class Path {
    private final Vec3 end;
    private final int accuracy;
    private final boolean reachable;
    private boolean done;

    public Path(Vec3 end, int accuracy, boolean reachable) {
        this.end = end;
        this.accuracy = accuracy;
        this.reachable = reachable;
    }

    public Vec3 getEnd() { return end; }

    public int getAccuracy() { return accuracy; }

    /** Whether the straight line to the end is clear of blocks in the way. */
    public boolean canReach() { return reachable; }

    public boolean isDone() { return done; }

    public void setDone() { done = true; }
}
