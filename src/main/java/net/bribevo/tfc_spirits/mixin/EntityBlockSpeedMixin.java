package net.bribevo.tfc_spirits.mixin;

import net.dries007.tfc.common.blocks.plant.PlantBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.bribevo.tfc_spirits.item.WildrunnerCharmItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Wildrunner Charm lets the wearer walk through undergrowth without being
 * slowed.
 *
 * This hook covers plants that slow through {@code Block#getSpeedFactor}: when
 * the reported block speed factor is below 1 and the block responsible is a
 * TFC {@link PlantBlock}, the wearer gets a factor of 1 instead. Plants that
 * slow through TFC's own helper are handled by {@link TfcSlowEntitiesMixin}.
 * Only the wearer is affected.
 */
@Mixin(Entity.class)
public abstract class EntityBlockSpeedMixin {
    /**
     * Shadowed so the fallback below checks the same position vanilla uses when the block at the
     * feet does not slow.
     */
    @Shadow
    public abstract BlockPos getBlockPosBelowThatAffectsMyMovement();

    /**
     * Runs after vanilla has computed the factor, so only the final value is replaced. cancellable
     * is required for setReturnValue.
     */
    @Inject(method = "getBlockSpeedFactor", at = @At("RETURN"), cancellable = true)
    private void tfc_spirits$wildrunnerIgnoresUndergrowth(CallbackInfoReturnable<Float> callback) {
        // Only meddle with a slowdown, and only for the wearer
        if (callback.getReturnValueF() >= 1.0f) {
            return;
        }

        // The double cast is needed because the mixin class is not an Entity at compile time.
        Entity self = (Entity) (Object) this;
        if (!(self instanceof LivingEntity living) || !WildrunnerCharmItem.isHeldBy(living)) {
            return;
        }

        // Mirror the vanilla lookup: your feet if the block there is the
        // thing slowing you, otherwise the block below
        BlockState inside = self.level().getBlockState(self.blockPosition());
        // A block at the feet with factor 1 is not the cause, so the block below is blamed
        // instead.
        BlockState blame = inside.getBlock().getSpeedFactor() == 1.0f
                ? self.level().getBlockState(getBlockPosBelowThatAffectsMyMovement())
                : inside;

        // Other slowing blocks keep their factor, even for the wearer.
        if (blame.getBlock() instanceof PlantBlock) {
            callback.setReturnValue(1.0f);
        }
    }
}
