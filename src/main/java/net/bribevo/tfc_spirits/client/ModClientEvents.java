/*
 * Registers client-only pieces on the mod event bus through static handlers. They cover the wisp
 * model layer definition, the sprite-set provider for the star particle, and renderers for the
 * wisp entity and five block entity types. The handlers do not depend on each other.
 */
package net.bribevo.tfc_spirits.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.bribevo.tfc_spirits.client.model.WispModel;
import net.bribevo.tfc_spirits.registry.ModBlockEntities;
import net.bribevo.tfc_spirits.registry.ModEntities;
import net.bribevo.tfc_spirits.registry.ModParticles;

/**
 * Client-only registrations on the mod event bus.
 */
@EventBusSubscriber(modid = "tfc_spirits", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModClientEvents {

    @SubscribeEvent
    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Binds WISP_LAYER to WispModel's layer factory, so a model can be baked from that key
        // when renderers are built.
        event.registerLayerDefinition(WispModelLayer.WISP_LAYER, WispModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // Registering a sprite set hands the provider constructor the sprites loaded for the STAR
        // particle type.
        event.registerSpriteSet(ModParticles.STAR.get(), StarParticle.Provider::new);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each registry holder's get() resolves to the registered type that the renderer factory
        // is attached to.
        event.registerEntityRenderer(ModEntities.WISP.get(), WispRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SPIRIT_ALTAR.get(), SpiritAltarRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.GOLDEN_BRAZIER.get(), GoldenBrazierRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.RESPAWN_TOTEM_BE.get(), RespawnTotemRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.GOD_STATUE.get(), GodStatueRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SPIRIT_TOTEM_BE.get(), SpiritTotemRenderer::new);
    }
}
