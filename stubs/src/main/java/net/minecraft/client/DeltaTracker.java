package net.minecraft.client;

/** Stand-in for Minecraft's DeltaTracker (host code, not rebuilt here): the frame's partial tick. */
@FunctionalInterface
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
