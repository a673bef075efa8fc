package net.bribevo.tfc_spirits.mixin;

import net.dries007.tfc.common.blocks.ISlowEntities;
import net.dries007.tfc.common.blocks.plant.BodyPlantBlock;
import net.dries007.tfc.common.blocks.plant.KelpTreeBlock;
import net.dries007.tfc.common.blocks.plant.PlantBlock;
import net.dries007.tfc.common.blocks.plant.TopPlantBlock;
import net.dries007.tfc.common.blocks.plant.fruit.FruitTreeLeavesBlock;
import net.dries007.tfc.common.blocks.plant.fruit.SeasonalPlantBlock;
import net.dries007.tfc.util.Helpers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.bribevo.tfc_spirits.item.WildrunnerCharmItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * The redirect replaces every slowEntityFactor call inside slowEntityInsideBlocks. The trailing
 * Entity parameter is taken from that method's own arguments.
 */
@Mixin(Helpers.class)
public abstract class TfcSlowEntitiesMixin {
    /**
     * See {@link EntityBlockSpeedMixin}, which handles the plants slowing via
     * the block speed factor. This covers the ones TFC slows through
     * {@link ISlowEntities} instead.
     */
    @Redirect(method = "slowEntityInsideBlocks", at = @At(value = "INVOKE",
            target = "Lnet/dries007/tfc/common/blocks/ISlowEntities;slowEntityFactor(Lnet/minecraft/world/level/block/state/BlockState;)F"))
    private static float tfc_spirits$wildrunnerIgnoresUndergrowth(ISlowEntities slow, BlockState state, Entity entity) {
        // Non-living entities and blocks that are not undergrowth keep TFC's factor. The charm
        // lookup runs only once both cheaper checks pass.
        if (entity instanceof LivingEntity living && isUndergrowth(slow) && WildrunnerCharmItem.isHeldBy(living)) {
            // A full factor means no slowdown for the wearer
            return 1.0f;
        }

        // Everything else gets exactly the factor TFC would have used.
        return slow.slowEntityFactor(state);
    }

    /**
     * The plant blocks that count as undergrowth. Fruit tree leaves are
     * excluded: leaves are tree, not undergrowth.
     */
    private static boolean isUndergrowth(ISlowEntities slow) {
        // Checked first, so leaves are excluded even if they also match one of the plant types
        // below.
        if (slow instanceof FruitTreeLeavesBlock) {
            return false;
        }

        // Any other ISlowEntities block keeps slowing the wearer.
        return slow instanceof PlantBlock
                || slow instanceof BodyPlantBlock
                || slow instanceof TopPlantBlock
                || slow instanceof KelpTreeBlock
                || slow instanceof SeasonalPlantBlock;
    }
}
