package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

/** Stand-in for NeoForge's ParallelDispatchEvent (host code, not rebuilt here): only what the mod calls. */
public abstract class ParallelDispatchEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    /** Runs the work at once: the stand-in loader dispatches on its one thread. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
