package net.bribevo.tfc_spirits.fey;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.bribevo.tfc_spirits.registry.ModEntities;
import net.bribevo.tfc_spirits.registry.ModTags;

/**
 * One shared definition of which creatures count as the fair-folk's foes:
 * the shades and the trolls.
 */
public final class FeyFoes {
    /** Whether the entity is one of the shade species. */
    public static boolean isShade(LivingEntity entity) {
        EntityType<?> type = entity.getType();
        // Shades are matched by exact entity type, so a new shade species must be added here.
        return type == ModEntities.TALL_SHADE.get()
                || type == ModEntities.HUNGRY_SHADE.get()
                || type == ModEntities.CREEPING_SHADE.get()
                || type == ModEntities.SHORT_SHADE.get()
                || type == ModEntities.PLAGUE_SHADE.get();
    }

    public static boolean isShadeOrTroll(LivingEntity entity) {
        // Trolls are matched by entity tag instead, so the tag alone decides which types count.
        return isShade(entity) || entity.getType().is(ModTags.EntityTypes.TROLLS);
    }

    private FeyFoes() {}
}
