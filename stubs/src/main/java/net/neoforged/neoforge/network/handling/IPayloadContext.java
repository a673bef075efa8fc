package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

/** Stand-in for NeoForge's IPayloadContext (host code, not rebuilt here): only what the mod calls. */
public interface IPayloadContext {
    /** The player whose connection carried the payload (the sender for client-to-server payloads). */
    Player player();

    /** Runs the work on the game thread: at once here, as delivery already happens there. */
    default CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
