package net.minecraft.client.particle;

import net.minecraft.server.packs.resources.ClasspathResources;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** Stand-in for Minecraft's ParticleEngine (host code, not rebuilt here): particle providers by type, and the live particles. */
public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private static final ResourceLocation ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    /** Reads the type's sprite names from assets/<ns>/particles/<name>.json and registers the provider made with them. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        JsonElement definition = ClasspathResources.json(path).orElseThrow(() -> new IllegalStateException("Missing particle definition " + path));
        for (JsonElement e : definition.getAsJsonObject().getAsJsonArray("textures")) {
            sprites.add(new TextureAtlasSprite(ResourceLocation.parse(e.getAsString())));
        }
        register(type, registration.create(new SpriteSet() {
            @Override public TextureAtlasSprite get(RandomSource random) {
                return sprites.get(random.nextInt(sprites.size()));
            }
        }));
    }

    /** Makes and keeps the particle for the options, as the client level does on addParticle; null when its type has no provider. */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        Particle particle = provider == null ? null : provider.createParticle(options, level, x, y, z, xd, yd, zd);
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void tick() {
        for (int i = 0; i < particles.size(); i++) particles.get(i).tick();
        particles.removeIf(p -> !p.isAlive());
    }

    /** Each particle's quad goes to a buffer named after its render type, over the particle atlas. */
    public void render(MultiBufferSource buffers, float partialTick) {
        for (Particle p : particles) {
            if (p.getRenderType() != ParticleRenderType.NO_RENDER) {
                p.render(buffers.getBuffer(new RenderType(p.getRenderType().name().toLowerCase(), ATLAS)), partialTick);
            }
        }
    }
}
