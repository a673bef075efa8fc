package net.minecraft.world.item;

/** Stand-in for Minecraft's Tier (host code, not rebuilt here): only what the mod calls. */
public interface Tier {
    int getUses();

    float getAttackDamageBonus();
}
