package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/** Stand-in for Minecraft's SoundType (host code, not rebuilt here): the volume, pitch and sounds of a block. */
public class SoundType {
    public static final SoundType STONE = new SoundType(1f, 1f, SoundEvents.STONE_BREAK, SoundEvents.STONE_PLACE),
            WOOD = new SoundType(1f, 1f, SoundEvents.WOOD_BREAK, SoundEvents.WOOD_PLACE),
            GRASS = new SoundType(1f, 1f, SoundEvents.GRASS_BREAK, SoundEvents.GRASS_PLACE),
            GLASS = new SoundType(1f, 1f, SoundEvents.GLASS_BREAK, SoundEvents.GLASS_PLACE),
            METAL = new SoundType(1f, 1.5f, SoundEvents.METAL_BREAK, SoundEvents.METAL_PLACE),
            LANTERN = new SoundType(1f, 1f, SoundEvents.LANTERN_BREAK, SoundEvents.LANTERN_PLACE),
            BONE_BLOCK = new SoundType(1f, 1f, SoundEvents.BONE_BLOCK_BREAK, SoundEvents.BONE_BLOCK_PLACE);
    public final float volume, pitch;
    /**
     * Only break and place sounds are kept; vanilla also has step, hit and fall sounds.
     */
    public final SoundEvent breakSound, placeSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent placeSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.placeSound = placeSound;
    }

    public SoundEvent getBreakSound() { return breakSound; }
}
