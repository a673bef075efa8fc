/*
 * Melts a clicked TFC rock block one stage on: cobblestone becomes raw rock and gravel becomes
 * cobblestone. useOn asks meltedForm for the result. meltedForm checks the cobble-to-raw map first
 * and then the gravel-to-cobble map. Both maps are built once, on first access, by resolving each
 * TFCRockType's ids through the block registry. The server places the new block, plays sounds,
 * sends particles and takes durability, while the client only reports success.
 */
package net.bribevo.tfc_spirits.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.bribevo.tfc_spirits.block.TFCRockType;

import org.jetbrains.annotations.Nullable;

/**
 * A staff that melts TFC rock one stage on: right-clicking gravel turns it
 * into cobblestone, and cobblestone into raw stone. Each use costs one point
 * of durability.
 */
public class RockMeltingStaffItem extends Item {
    // Built lazily on first use, once the block registry is filled.
    private static Map<Block, Block> cobbleToRaw;
    private static Map<Block, Block> gravelToCobble;

    public RockMeltingStaffItem(Properties properties) {
        // durability(48) allows 48 conversions before the staff breaks, and it also keeps the item
        // at one per stack.
        super(properties.durability(48));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState result = meltedForm(level.getBlockState(pos));
        // PASS leaves any block that is not mapped to other interactions and takes no durability.
        if (result == null) return InteractionResult.PASS;

        if (level instanceof ServerLevel serverLevel) {
            // UPDATE_ALL notifies neighbouring blocks and sends the change to clients.
            serverLevel.setBlock(pos, result, Block.UPDATE_ALL);
            serverLevel.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 0.7f, 1.6f);
            serverLevel.playSound(null, pos, SoundEvents.STONE_PLACE, SoundSource.PLAYERS, 0.9f, 0.7f);
            // Twelve dust particles of the new block and three lava particles, centred on the
            // block with spreads of 0.25 and 0.2, are broadcast to nearby clients.
            serverLevel.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, result),
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    12, 0.25, 0.25, 0.25, 0.03);
            serverLevel.sendParticles(ParticleTypes.LAVA,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    3, 0.2, 0.2, 0.2, 0.0);
            // getPlayer() may be null; durability is only taken from a player.
            net.minecraft.world.entity.player.Player player = context.getPlayer();
            if (player != null) {
                // The equipment slot follows the hand that was used, so the durability loss and
                // any break apply to the stack actually held.
                context.getItemInHand().hurtAndBreak(1, player,
                        context.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            }
        }
        // Reached on both sides once the block can be melted; only the server has changed the
        // world.
        return InteractionResult.sidedSuccess(true);
    }

    /**
     * The block this melts {@code state} into, or null if it is neither a TFC
     * cobblestone nor a TFC gravel block.
     */
    @Nullable
    private static BlockState meltedForm(BlockState state) {
        Block block = state.getBlock();
        // Cobblestone is checked before gravel. A miss in both maps returns null, which useOn
        // turns into PASS.
        Block raw = cobbleToRaw().get(block);
        if (raw != null) return raw.defaultBlockState();
        Block cobble = gravelToCobble().get(block);
        if (cobble != null) return cobble.defaultBlockState();
        return null;
    }

    private static Map<Block, Block> cobbleToRaw() {
        // Rock types whose cobble or raw block does not resolve are left out, so lookups for those
        // blocks simply miss.
        Map<Block, Block> lookup = cobbleToRaw;
        if (lookup == null) {
            lookup = new HashMap<>();
            for (TFCRockType rock : TFCRockType.values()) {
                Block cobble = registryBlock(rock.getCobbleRockId());
                Block raw = registryBlock(rock.getRawRockId());
                if (cobble != null && raw != null) lookup.put(cobble, raw);
            }
            // The field is assigned only after the loop ends, so a later call sees the finished
            // map rather than a partial one.
            cobbleToRaw = lookup;
        }
        return lookup;
    }

    /**
     * Built the same lazy way as cobbleToRaw, keyed by each rock's gravel block with that rock's
     * cobblestone as the value.
     */
    private static Map<Block, Block> gravelToCobble() {
        Map<Block, Block> lookup = gravelToCobble;
        if (lookup == null) {
            lookup = new HashMap<>();
            for (TFCRockType rock : TFCRockType.values()) {
                Block gravel = registryBlock(rock.getGravelRockId());
                Block cobble = registryBlock(rock.getCobbleRockId());
                if (gravel != null && cobble != null) lookup.put(gravel, cobble);
            }
            gravelToCobble = lookup;
        }
        return lookup;
    }

    @Nullable
    private static Block registryBlock(ResourceLocation id) {
        Block block = BuiltInRegistries.BLOCK.get(id);
        // The block registry returns air for an unknown id, so air counts as not found and that
        // rock is skipped.
        return block == null || block == Blocks.AIR ? null : block;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.tfc_spirits.rock_melting_staff.tooltip").withStyle(ChatFormatting.GRAY));
    }
}
