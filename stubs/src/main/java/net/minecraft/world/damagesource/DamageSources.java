package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's DamageSources (host code, not rebuilt here): only what the mod calls. */
public class DamageSources {
    /**
     * Every type gets exhaustion 0.1 here; Minecraft reads each type's from its data.
     */
    private static Holder<DamageType> type(String id) { return Holder.direct(new DamageType(id, 0.1f)); }

    private static final Holder<DamageType> GENERIC = type("generic"), MAGIC = type("magic"), WITHER = type("wither"),
            FALL = type("fall"), KILL = type("genericKill"), MOB = type("mob"), MOB_PROJECTILE = type("mob_projectile"),
            PLAYER = type("player"), EXPLOSION = type("explosion"), DROWN = type("drown");
    private final DamageSource generic = new DamageSource(GENERIC), magic = new DamageSource(MAGIC),
            wither = new DamageSource(WITHER), fall = new DamageSource(FALL), genericKill = new DamageSource(KILL), drown = new DamageSource(DROWN);

    public DamageSource generic() { return generic; }

    public DamageSource magic() { return magic; }

    public DamageSource wither() { return wither; }

    public DamageSource fall() { return fall; }

    public DamageSource drown() { return drown; }

    /** Ignores invulnerability (kill()). */
    public DamageSource genericKill() { return genericKill; }

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(MOB, mob); }

    public DamageSource mobProjectile(Entity projectile, @Nullable LivingEntity shooter) { return new DamageSource(MOB_PROJECTILE, projectile, shooter); }

    public DamageSource playerAttack(Player player) { return new DamageSource(PLAYER, player); }

    /**
     * Always the explosion type; Minecraft uses a separate type when both entities are given.
     */
    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) { return new DamageSource(EXPLOSION, direct, causing); }
}
