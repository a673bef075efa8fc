package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Vec3i;

/** Stand-in for Minecraft's BoundingBox (host code, not rebuilt here): an inclusive box of block positions. */
public class BoundingBox {
    private int minX, minY, minZ, maxX, maxY, maxZ;

    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = Math.min(minX, maxX);
        this.minY = Math.min(minY, maxY);
        this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX);
        this.maxY = Math.max(minY, maxY);
        this.maxZ = Math.max(minZ, maxZ);
    }

    public int minX() { return minX; }

    public int minY() { return minY; }

    public int minZ() { return minZ; }

    public int maxX() { return maxX; }

    public int maxZ() { return maxZ; }

    public boolean isInside(Vec3i p) { return isInside(p.getX(), p.getY(), p.getZ()); }

    public boolean isInside(int x, int y, int z) { return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ; }

    public boolean intersects(BoundingBox o) {
        return maxX >= o.minX && minX <= o.maxX && maxY >= o.minY && minY <= o.maxY && maxZ >= o.minZ && minZ <= o.maxZ;
    }

    public boolean intersects(int x1, int z1, int x2, int z2) { return maxX >= x1 && minX <= x2 && maxZ >= z1 && minZ <= z2; }

    public BoundingBox encapsulate(BoundingBox o) {
        minX = Math.min(minX, o.minX); minY = Math.min(minY, o.minY); minZ = Math.min(minZ, o.minZ);
        maxX = Math.max(maxX, o.maxX); maxY = Math.max(maxY, o.maxY); maxZ = Math.max(maxZ, o.maxZ);
        return this;
    }

    public static BoundingBox copy(BoundingBox b) { return new BoundingBox(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ); }

    public int[] toArray() { return new int[]{minX, minY, minZ, maxX, maxY, maxZ}; }

    /**
     * Prints the six bounds as a plain array, whereas Minecraft's BoundingBox prints each bound by
     * its field name.
     */
    @Override
    public String toString() { return "BoundingBox" + java.util.Arrays.toString(toArray()); }
}
