package net.minecraft.world.level.material;

/** Stand-in for Minecraft's MapColor (host code, not rebuilt here): only what the mod calls. */
public final class MapColor {
    public static final MapColor NONE = new MapColor(0, 0), GRASS = new MapColor(1, 0x7FB238),
            WOOD = new MapColor(13, 0x8F7748), STONE = new MapColor(11, 0x707070), METAL = new MapColor(6, 0xA7A7A7),
            GOLD = new MapColor(30, 0xFAEE4D), DIRT = new MapColor(10, 0x976D4D), WATER = new MapColor(12, 0x4040FF),
            PLANT = new MapColor(7, 0x007C00), FIRE = new MapColor(4, 0xFF0000), TERRACOTTA_ORANGE = new MapColor(37, 0x9F5224);
    public final int id, col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
