package net.bribevo.tfc_spirits;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.bribevo.tfc_spirits.registry.ModEntities;

/**
 * Restricts natural monster spawns: the mod's spirits and creatures only spawn in their
 * designated areas, and every other natural monster spawn is cancelled.
 */
@EventBusSubscriber(modid = "tfc_spirits", bus = EventBusSubscriber.Bus.GAME)
public class NewMobSpawnHandler {

    /**
     * LOWEST priority with receiveCanceled makes this listener run last, even after a cancel. Its
     * verdict on the types below is therefore final.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onLivingSpawnCheck(net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent event) {
        LivingEntity entity = event.getEntity();
        net.minecraft.world.level.LevelAccessor level = event.getLevel();
        // Spawner, egg, breeding and command spawns return early and keep whatever earlier
        // listeners decided.
        net.minecraft.world.entity.MobSpawnType spawn = event.getSpawnType();

        // Natural, chunk-generation and reinforcement spawns only. Not spawner, eggs, bred or commanded.
        if (spawn != net.minecraft.world.entity.MobSpawnType.NATURAL
            && spawn != net.minecraft.world.entity.MobSpawnType.CHUNK_GENERATION
            && spawn != net.minecraft.world.entity.MobSpawnType.REINFORCEMENT) return;

        // Only monsters are handled.
        if (entity.getType().getCategory() != net.minecraft.world.entity.MobCategory.MONSTER) return;

        net.minecraft.world.entity.EntityType<?> type = entity.getType();
        BlockPos pos = entity.blockPosition();

        // Surface means at or above Y 50; the heightmap value is not used.
        level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ());
        // The boundary is inclusive: Y 50 counts as surface, Y 49 as underground.
        boolean isSurface = pos.getY() >= 50;

        // Shade tier: surface only, and not near a crucifix ward.
        if (type == ModEntities.HUNGRY_SHADE.get() || type == ModEntities.TALL_SHADE.get()
            || type == ModEntities.CREEPING_SHADE.get()|| type == ModEntities.PLAGUE_SHADE.get()) {

            // The ward is only looked up on the surface; underground shades are cancelled anyway.
            boolean ward = isSurface && net.bribevo.tfc_spirits.block.CrucifixWard.isWarded(level, pos);

            if (!isSurface || ward) {
                // Underground or warded: cancel.
                event.setSpawnCancelled(true);
                // Both flags are set together so that the spawn and the event agree.
                event.setCanceled(true);
            } else {
                // Surface and unwarded: permit the spawn.
                event.setSpawnCancelled(false);
                // Explicitly clears any cancel set by an earlier listener.
                event.setCanceled(false);
            }
            return;
        }

        // Fey and sky spirits: surface only.
        if (type == ModEntities.FAIRY.get() || type == ModEntities.DRYAD.get()
            || type == ModEntities.WISP.get() || type == ModEntities.CONSTELLATION.get()) {

            if (isSurface) {
                event.setSpawnCancelled(false);
                event.setCanceled(false);
            } else {
                event.setSpawnCancelled(true);
                event.setCanceled(true);
            }
            return;
        }

        // Spiders, short shades and trolls: underground only.
        if (type == net.minecraft.world.entity.EntityType.SPIDER
            || type == ModEntities.SHORT_SHADE.get()
            || type == ModEntities.HUNCHBACK_TROLL.get()
            || type == net.bribevo.tfc_spirits.registry.ModEntities.MAGE_TROLL.get()) {

            if (!isSurface) {
                event.setSpawnCancelled(false);
                event.setCanceled(false);
            } else {
                event.setSpawnCancelled(true);
                event.setCanceled(true);
            }
            return;
        }

        // Every other natural monster spawn is cancelled.
        event.setSpawnCancelled(true);
        // Any other natural monster, vanilla or from other mods, is blocked everywhere.
        event.setCanceled(true);
    }
}
