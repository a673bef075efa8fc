package net.minecraft.network.syncher;

import net.minecraft.world.level.block.state.BlockState;

import java.util.Optional;

/** Stand-in for Minecraft's EntityDataSerializers (host code, not rebuilt here): only what the mod calls. */
public class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Optional<BlockState>> OPTIONAL_BLOCK_STATE = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<BlockState> BLOCK_STATE = new EntityDataSerializer<>() {};
}
