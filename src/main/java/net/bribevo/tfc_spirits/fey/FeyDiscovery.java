package net.bribevo.tfc_spirits.fey;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.bribevo.tfc_spirits.entity.DryadEntity;
import net.bribevo.tfc_spirits.entity.FairyEntity;

/**
 * Awards the matching discovery advancement (and its guide page) the first
 * time a player meets a fairy or dryad — by interacting with it, attacking
 * it, or being hurt by it.
 *
 * <p>Also awards the species' criterion on the broad {@code fey} advancement.
 */
@EventBusSubscriber(modid = "tfc_spirits")
public final class FeyDiscovery {
    private static final ResourceLocation FAIRY = ResourceLocation.fromNamespaceAndPath("tfc_spirits", "discover/fairy");
    private static final ResourceLocation DRYAD = ResourceLocation.fromNamespaceAndPath("tfc_spirits", "discover/dryad");
    private static final ResourceLocation FEY = ResourceLocation.fromNamespaceAndPath("tfc_spirits", "discover/fey");
    private static final String CRITERION = "met";

    /**
     * Returns null for anything that is neither a fairy nor a dryad; callers pass arbitrary
     * entities.
     */
    private static ResourceLocation advancementFor(Entity entity) {
        if (entity instanceof FairyEntity) {
            return FAIRY;
        }
        if (entity instanceof DryadEntity) {
            return DRYAD;
        }
        return null;
    }

    /**
     * Safe to call on every meeting. The species page and its message are only granted while not
     * yet done.
     */
    public static void discover(ServerPlayer player, Entity fey) {
        ResourceLocation id = advancementFor(fey);
        if (id == null) {
            return;
        }
        // Award the species criterion on the broad advancement, then the
        // species page itself if not yet done.
        AdvancementHolder entry = player.server.getAdvancements().get(FEY);
        // Skipped if the advancement is not loaded. The criterion names "fairy" and "dryad" must
        // match those defined on the fey advancement.
        if (entry != null) {
            player.getAdvancements().award(entry, fey instanceof FairyEntity ? "fairy" : "dryad");
        }
        AdvancementHolder advancement = player.server.getAdvancements().get(id);
        // Checked before awarding, so the page message shows only the first time.
        if (advancement == null || player.getAdvancements().getOrStartProgress(advancement).isDone()) {
            return;
        }
        player.getAdvancements().award(advancement, CRITERION);
        // True puts the message on the action bar rather than in chat.
        player.displayClientMessage(Component.translatable("message.tfc_spirits.guide_page_unlocked")
                .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC), true);
    }

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            discover(player, event.getTarget());
        }
    }

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            discover(player, event.getTarget());
        }
    }

    /** Being hurt by a fey counts as meeting it. */
    @SubscribeEvent
    public static void onHurt(LivingIncomingDamageEvent event) {
        // Any damage with a source entity qualifies; discover ignores non-fey sources.
        if (event.getEntity() instanceof ServerPlayer player && event.getSource().getEntity() != null) {
            discover(player, event.getSource().getEntity());
        }
    }

    private FeyDiscovery() {}
}
