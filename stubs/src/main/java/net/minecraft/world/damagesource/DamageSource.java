package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's DamageSource (host code, not rebuilt here): only what the mod calls. */
public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity directEntity;
    @Nullable private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    /** The credited attacker (the shooter for a projectile). */
    @Nullable public Entity getEntity() { return causingEntity; }

    public String getMsgId() { return type.value().msgId(); }

    @Override public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
