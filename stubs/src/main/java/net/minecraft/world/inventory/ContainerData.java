package net.minecraft.world.inventory;

/** Stand-in for Minecraft's ContainerData (host code, not rebuilt here): a row of ints a menu keeps in step. */
public interface ContainerData {
    int get(int index);

    void set(int index, int value);
}
