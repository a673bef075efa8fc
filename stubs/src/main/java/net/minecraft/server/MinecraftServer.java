package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Stand-in for Minecraft's MinecraftServer (host code, not rebuilt here): only what the mod calls. */
// Holds the levels by dimension; tickServer runs one game tick of all of them between the server tick events.
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RecipeManager recipeManager = new RecipeManager();
    private boolean dataLoaded;
    private final net.minecraft.server.players.PlayerList playerList = new net.minecraft.server.players.PlayerList(this);

    /** A level that replaces one of its dimension unloads that one: its block entities are removed. */
    public void addLevel(ServerLevel level) {
        ServerLevel old = levels.put(level.dimension(), level);
        if (old != null && old != level) old.blockEntities().forEach(net.minecraft.world.level.block.entity.BlockEntity::setRemoved);
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    /** The level of that dimension, or null. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    /** The registries, with the data-driven ones (damage types, enchantments, structures) read from data/ on first use. */
    public RegistryAccess registryAccess() {
        if (!dataLoaded) {
            dataLoaded = true;
            RegistryDataLoader.load(RegistryDataLoader.WORLDGEN_REGISTRIES);
        }
        return registryAccess;
    }

    public net.minecraft.server.players.PlayerList getPlayerList() { return playerList; }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : levels.values()) level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** The server stops, as when the game is quit: listeners drop what belonged to this run. */
    public void stopServer() { NeoForge.EVENT_BUS.post(new ServerStoppedEvent()); }
}
