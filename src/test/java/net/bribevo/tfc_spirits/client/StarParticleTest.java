package net.bribevo.tfc_spirits.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;
import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.registry.ModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.MultiBufferSource;
import org.junit.jupiter.api.Test;

/** The star particle the client makes for the mod's particle type. */
class StarParticleTest {

    /** The particle's quad this frame: its vertices' centre and their alpha. */
    private static double[] quad(ParticleEngine engine) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        engine.render(buffers, 1);
        assertEquals("particle_sheet_translucent", buffers.buffers.keySet().iterator().next().name());
        List<BufferBuilder.Vertex> v = buffers.buffers.values().iterator().next().vertices;
        return new double[] {(v.get(0).x + (double) v.get(2).x) / 2, (v.get(0).y + (double) v.get(2).y) / 2, v.get(0).z,
                v.get(0).color >>> 24};
    }

    @Test
    void starsDriftWithTheirSpeedSlowingAndFadeOut() {
        TestWorld.game();
        Minecraft mc = Minecraft.getInstance();
        ParticleEngine engine = mc.particleEngine;
        engine.particles.clear();
        mc.level.addParticle(ModParticles.STAR.get(), 1, 2, 3, 0.5, 0, -0.2);
        assertEquals(1, engine.particles.size());
        assertArrayEquals(new double[] {1, 2, 3, 255}, quad(engine), 1e-6);
        engine.tick();
        // It drifts with the speed it was given, not falling, then more slowly.
        assertArrayEquals(new double[] {1.5, 2, 2.8}, Arrays.copyOf(quad(engine), 3), 1e-6);
        engine.tick();
        assertTrue(quad(engine)[0] > 1.5 && quad(engine)[0] < 2.0);
        assertTrue(quad(engine)[3] < 255, "fading");
        // Gone within 40 ticks.
        for (int i = 0; i < 40; i++) engine.tick();
        assertTrue(engine.particles.isEmpty());
        // A star given no speed stays where it was made.
        mc.level.addParticle(ModParticles.STAR.get(), 1, 2, 3, 0, 0, 0);
        engine.tick();
        assertArrayEquals(new double[] {1, 2, 3}, Arrays.copyOf(quad(engine), 3), 1e-6);
    }
}
