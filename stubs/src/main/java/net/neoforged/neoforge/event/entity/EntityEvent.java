package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;

/** Stand-in for NeoForge's EntityEvent (host code, not rebuilt here): only what the mod calls. */
public abstract class EntityEvent extends net.neoforged.bus.api.Event {
    private final Entity entity;

    protected EntityEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
}
