package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's AreaEffectCloud (host code, not rebuilt here): only what the mod calls.
 * After its wait time, every 5 ticks it gives its effects to the living entities standing in its
 * radius (each again at most once a second), until its duration runs out.
 */
public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private float radius = 3.0f, radiusOnUse, radiusPerTick;
    private int duration = 600, waitTime = 20;
    @Nullable private LivingEntity owner;
    @Nullable private ParticleOptions particle;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        noPhysics = true;
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    public void setOwner(@Nullable LivingEntity owner) { this.owner = owner; }

    public void setParticle(ParticleOptions particle) { this.particle = particle; }

    public void setRadius(float radius) { this.radius = radius; }

    public void setRadiusOnUse(float radiusOnUse) { this.radiusOnUse = radiusOnUse; }

    public void setRadiusPerTick(float radiusPerTick) { this.radiusPerTick = radiusPerTick; }

    public void setDuration(int duration) { this.duration = duration; }

    public void setWaitTime(int waitTime) { this.waitTime = waitTime; }

    public void addEffect(MobEffectInstance effect) { effects.add(effect); }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            if (particle != null) level().addParticle(particle, getRandomX(radius / Math.max(0.1, getBbWidth())), getY(), getRandomZ(radius / Math.max(0.1, getBbWidth())), 0, 0, 0);
            return;
        }
        if (tickCount >= waitTime + duration) {
            discard();
            return;
        }
        if (tickCount < waitTime) return;
        radius += radiusPerTick;
        if (radius < 0.5f) {
            discard();
            return;
        }
        if (tickCount % 5 != 0) return;
        victims.values().removeIf(until -> tickCount >= until);
        // With no effects the cloud still marks victims and shrinks here; Minecraft clears its
        // victims and touches no one then.
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(radius, 0.5, radius), LivingEntity::isAlive)) {
            double dx = e.getX() - getX(), dz = e.getZ() - getZ();
            if (victims.containsKey(e) || dx * dx + dz * dz > radius * radius) continue;
            victims.put(e, tickCount + 20);
            for (MobEffectInstance effect : effects) e.addEffect(new MobEffectInstance(effect), this);
            if (radiusOnUse != 0.0f) {
                radius += radiusOnUse;
                if (radius < 0.5f) {
                    discard();
                    return;
                }
            }
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    /**
     * Only radius, duration and wait time are saved here; Minecraft also saves the effects, owner,
     * particle and the on-use and per-tick radius changes.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Radius", radius);
        tag.putInt("Duration", duration);
        tag.putInt("WaitTime", waitTime);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        radius = tag.getFloat("Radius");
        duration = tag.getInt("Duration");
        waitTime = tag.getInt("WaitTime");
    }
}
