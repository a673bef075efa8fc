package net.minecraft.world.inventory;

/** Stand-in for Minecraft's SimpleContainerData (host code, not rebuilt here): ContainerData over an int array. */
public class SimpleContainerData implements ContainerData {
    private final int[] values;

    public SimpleContainerData(int count) { values = new int[count]; }

    @Override
    public int get(int index) { return values[index]; }

    @Override
    public void set(int index, int value) { values[index] = value; }
}
