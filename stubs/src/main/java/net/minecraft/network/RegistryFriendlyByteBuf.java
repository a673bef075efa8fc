package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** Stand-in for Minecraft's RegistryFriendlyByteBuf (host code, not rebuilt here): only what the mod calls. The stand-in registries are global, so it carries no registry access. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
