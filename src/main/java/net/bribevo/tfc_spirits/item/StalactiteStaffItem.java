package net.bribevo.tfc_spirits.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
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
 * Gậy để triệu hồi một khối đá nhũ trên mặt đá.
 * 
 * Cách sử dụng: 
 * - Sử dụng (click chuột phải) trên mặt trên hoặc mặt dưới của một khối đá thô hoặc hardened.
 * - Khối đá nhũ sẽ được tạo ra mà không phá hủy khối cơ sở.
 */
public class StalactiteStaffItem extends Item {

    /** Chiều dài tối thiểu den tối đa của nhũ đá khi triệu hồi */
    private static final int MIN_LENGTH = 1;
    /**
     * wanted is drawn from MIN_LENGTH to MAX_LENGTH inclusive. growSpike only has layouts up to
     * three parts, so a higher MAX_LENGTH still places at most three blocks.
     */
    private static final int MAX_LENGTH = 3;

    public StalactiteStaffItem(Properties props) {
        // A point is only spent when at least one spike block is placed.
        super(props.durability(180));
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level      = ctx.getLevel();
        BlockPos clicked = ctx.getClickedPos();
        Direction face   = ctx.getClickedFace();

        // Chỉ cho phép click lên mặt trên (UP) hoặc mặt dưới (DOWN)
        if (face.getAxis() != Direction.Axis.Y) return InteractionResult.PASS;

        // Đá gốc: phải là khối đá thô hoặc hardened của một TFCRockType
        TFCRockType rockType = rawStoneRockType(level.getBlockState(clicked).getBlock());
        if (rockType == null) return InteractionResult.PASS;

        // Block nhũ đá tương ứng: tfc:rock/spike/<name>
        Block spikeBlock = spikeBlock(rockType);
        if (spikeBlock == null) return InteractionResult.PASS;

        // The client cannot know whether growSpike will find air, so it always reports success.
        // Only the server places blocks.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.sidedSuccess(true);
        }

        // Vị trí đặt nhũ, ngay cạnh mặt vừa click
        BlockPos start = clicked.relative(face);
        // start is the block next to the clicked face, and growth continues in that same
        // direction.
        int spawned = growSpike(serverLevel, start, face, spikeBlock, serverLevel.getRandom());
        // If nothing was placed because start is not air, the server returns CONSUME. There is no
        // sound and no durability loss.
        if (spawned == 0) return InteractionResult.sidedSuccess(false);

        level.playSound(null, clicked, SoundEvents.POINTED_DRIPSTONE_PLACE,
                SoundSource.PLAYERS, 1.0F, 0.7F);
        level.playSound(null, clicked, SoundEvents.STONE_PLACE,
                SoundSource.PLAYERS, 0.8F, 0.6F);
        // The state is read after placing, so the particles show the spike block at start.
        serverLevel.sendParticles(
                new BlockParticleOption(ParticleTypes.BLOCK, serverLevel.getBlockState(start)),
                start.getX() + 0.5, start.getY() + 0.5, start.getZ() + 0.5,
                10, 0.2, 0.2, 0.2, 0.02);

        // Mất 1 độ bền
        Player player = ctx.getPlayer();
        if (player != null) {
            ctx.getItemInHand().hurtAndBreak(1, player,
                    ctx.getHand() == net.minecraft.world.InteractionHand.MAIN_HAND
                            ? net.minecraft.world.entity.EquipmentSlot.MAINHAND
                            : net.minecraft.world.entity.EquipmentSlot.OFFHAND);
        }
        return InteractionResult.SUCCESS;
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Sinh nhũ từ block tfc:rock/spike/<name>
    //
    //  tfc:rock/spike/<name> có state "part" ∈ {base, middle, tip}.
    //  Đặt một chuỗi theo pha: base ở sát khối gốc (start), rồi middle, tip
    //  kế tiếp — điều này tạo nên một khối đá nhũ hoàn chỉnh.
    //
    //  @return số lượng khối đá nhũ đã sinh ra
    // ─────────────────────────────────────────────────────────────────────────

    private static int growSpike(ServerLevel level, BlockPos start, Direction dir, Block spikeBlock,
                                 net.minecraft.util.RandomSource random) {
        // nextInt(3) gives 0 to 2, so wanted is 1, 2 or 3.
        int wanted = MIN_LENGTH + random.nextInt(MAX_LENGTH - MIN_LENGTH + 1);

        // Chỉ thả ở mỗi nơi đang là không khí (dừng lại nếu bị vướng)
        int length = 0;
        BlockPos pos = start;
        // Counts consecutive air blocks from start and stops at the first non-air one, so existing
        // blocks are never replaced. For example, if wanted is 3 but the second block is stone,
        // length is 1.
        while (length < wanted && level.getBlockState(pos).isAir()) {
            length++;
            pos = pos.relative(dir);
        }
        if (length == 0) return 0;

        // base ở sát khối gốc (start); tip ở cuối dọc theo dir. Với độ dài 1–2,
        // base (và middle) bị bỏ bớt để cột vẫn kết thúc bằng tip.
        String[] parts = switch (length) {
            case 1  -> new String[]{"tip"};
            case 2  -> new String[]{"middle", "tip"};
            default -> new String[]{"base", "middle", "tip"};
        };

        BlockPos p = start;
        for (String part : parts) {
            BlockState s = spikeBlock.defaultBlockState();
            s = withPart(s, part);
            // Flag 3 notifies neighbours and sends the change to clients.
            level.setBlock(p, s, Block.UPDATE_ALL);
            p = p.relative(dir);
        }
        // This equals length, because length never exceeds 3.
        return parts.length;
    }

    /** Đặt thuộc tính "part" của một blockstate khối nhũ; bỏ qua nếu ko có. */
    private static BlockState withPart(BlockState state, String partName) {
        // The property is matched by name. A block with no "part" property is placed in its
        // default state.
        for (net.minecraft.world.level.block.state.properties.Property<?> prop
                : state.getProperties()) {
            if (prop.getName().equals("part")) {
                return setByName(state, prop, partName);
            }
        }
        return state;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static BlockState setByName(BlockState state,
            net.minecraft.world.level.block.state.properties.Property<?> prop, String name) {
        // A raw type is needed because a Property<?> cannot take a value parsed from a string. An
        // unknown value name leaves the state unchanged.
        net.minecraft.world.level.block.state.properties.Property raw = prop;
        return (BlockState) raw.getValue(name)
                .map(value -> state.setValue(raw, (Comparable) value))
                .orElse(state);
    }

    /** Block tfc:rock/spike/<name> để đặt, hoặc null. */
    @Nullable
    private static Block spikeBlock(TFCRockType rockType) {
        Block b = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("tfc",
                "rock/spike/" + rockType.getSerializedName()));
        // A missing id resolves to air in the block registry, so air means there is no spike block
        // for this rock.
        return (b == null || b == Blocks.AIR) ? null : b;
    }

    /** Ánh xạ khối đá thô (hoặc hardened) → TFCRockType, hoặc null. */
    @Nullable
    private static TFCRockType rawStoneRockType(Block block) {
        Map<Block, TFCRockType> lookup = rawStoneRocks;
        // The map is built from the registry on first use and kept. Raw and hardened blocks of the
        // same rock map to the same type.
        if (lookup == null) {
            lookup = new HashMap<>();
            for (TFCRockType rt : TFCRockType.values()) {
                Block raw = BuiltInRegistries.BLOCK.get(rt.getRawRockId());
                if (raw != null) lookup.put(raw, rt);
                Block hardened = BuiltInRegistries.BLOCK.get(rt.getHardenedRockId());
                if (hardened != null) lookup.put(hardened, rt);
            }
            rawStoneRocks = lookup;
        }
        return lookup.get(block);
    }
    /**
     * Lazy cache for rawStoneRockType, null until the first lookup.
     */
    private static Map<Block, TFCRockType> rawStoneRocks = null;

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.tfc_spirits.stalactite_staff.tooltip")
                .withStyle(ChatFormatting.GRAY));
    }
}
