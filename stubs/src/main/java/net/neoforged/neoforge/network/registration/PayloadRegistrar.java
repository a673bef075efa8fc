package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Stand-in for NeoForge's PayloadRegistrar (host code, not rebuilt here): only what the mod calls. */
public class PayloadRegistrar {
    /** A registered client-to-server payload: its codec and server handler. */
    public record ServerBound<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

    private static final Map<ResourceLocation, ServerBound<?>> SERVER_BOUND = new ConcurrentHashMap<>();
    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (SERVER_BOUND.putIfAbsent(type.id(), new ServerBound<>(codec, handler)) != null)
            throw new IllegalStateException("Payload " + type.id() + " registered twice (version " + version + ")");
        return this;
    }

    /** The server-side registration of a payload id, or null. */
    public static ServerBound<?> serverBound(ResourceLocation id) { return SERVER_BOUND.get(id); }
}
