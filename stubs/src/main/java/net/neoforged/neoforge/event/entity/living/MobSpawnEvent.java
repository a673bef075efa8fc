package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ServerLevelAccessor;

/** Stand-in for NeoForge's MobSpawnEvent (host code, not rebuilt here): only what the mod calls. */
public abstract class MobSpawnEvent extends net.neoforged.neoforge.event.entity.EntityEvent {
    private final ServerLevelAccessor level;
    private final double x, y, z;

    protected MobSpawnEvent(Mob mob, ServerLevelAccessor level, double x, double y, double z) {
        super(mob);
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override public Mob getEntity() { return (Mob) super.getEntity(); }
    public ServerLevelAccessor getLevel() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    /** Asked before a mob spawns at a position: FAIL refuses it, DEFAULT leaves it to the spawn rules. */
    public static class PositionCheck extends MobSpawnEvent {
        private Result result = Result.DEFAULT;

        public PositionCheck(Mob mob, ServerLevelAccessor level) {
            super(mob, level, mob.getX(), mob.getY(), mob.getZ());
        }

        public Result getResult() { return result; }
        public void setResult(Result result) { this.result = result; }

        public enum Result { DEFAULT, FAIL }
    }
}
