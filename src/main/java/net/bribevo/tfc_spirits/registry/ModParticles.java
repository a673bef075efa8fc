/*
 * Registers one particle type, "tfc_spirits:star", which carries no options beyond its type.
 */
package net.bribevo.tfc_spirits.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(Registries.PARTICLE_TYPE, "tfc_spirits");

    /**
     * Passing false means star particles do not override the client's particle limit setting, so
     * they can be culled like ordinary particles.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> STAR =
            PARTICLES.register("star", () -> new SimpleParticleType(false));
}
