package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's ClientLevel (host code, not rebuilt here): a client-side level that sees the joined server as a fully synced client would: blocks and block entities are read from the server's level of the same dimension, recipes and registries from the server. */
public class ClientLevel extends Level {
    private final MinecraftServer server;

    public ClientLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, true, 0L);
        this.server = server;
    }

    private Level synced() {
        return server.getLevel(dimension());
    }

    @Override public BlockState getBlockState(BlockPos pos) {
        return synced() == null ? super.getBlockState(pos) : synced().getBlockState(pos);
    }

    @Override public BlockEntity getBlockEntity(BlockPos pos) {
        return synced() == null ? super.getBlockEntity(pos) : synced().getBlockEntity(pos);
    }

    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }

    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }

    /** Recorded as on any level, and made into a live particle by the client's particle engine. */
    @Override public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        super.addParticle(particle, x, y, z, dx, dy, dz);
        Minecraft.getInstance().particleEngine.createParticle(particle, this, x, y, z, dx, dy, dz);
    }
}
