package net.minecraft.util;

/** Stand-in for Minecraft's FastColor (host code, not rebuilt here): only what the mod calls. */
public class FastColor {
    public static class ARGB32 {
        /** Packs channels in [0, 1] as 0xAARRGGBB. */
        public static int colorFromFloat(float alpha, float red, float green, float blue) {
            return (int) (alpha * 255) << 24 | (int) (red * 255) << 16 | (int) (green * 255) << 8 | (int) (blue * 255);
        }
    }
}
