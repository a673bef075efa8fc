package net.minecraft.world.entity;

/** Stand-in for Minecraft's EquipmentSlot (host code, not rebuilt here): only what the mod calls. */
public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET
}
