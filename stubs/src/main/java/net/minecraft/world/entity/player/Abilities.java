package net.minecraft.world.entity.player;

/** Stand-in for Minecraft's Abilities (host code, not rebuilt here): what the player's game mode allows. */
public class Abilities {
    public boolean invulnerable, mayfly, instabuild, mayBuild = true;
}
