package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for NeoForge's LivingEvent (host code, not rebuilt here): only what the mod calls. */
public abstract class LivingEvent extends net.neoforged.neoforge.event.entity.EntityEvent {
    protected LivingEvent(LivingEntity entity) { super(entity); }

    @Override public LivingEntity getEntity() { return (LivingEntity) super.getEntity(); }
}
