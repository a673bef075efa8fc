package net.neoforged.neoforge.network.handling;

/** Stand-in for NeoForge's IPayloadHandler (host code, not rebuilt here): only what the mod calls. */
@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
