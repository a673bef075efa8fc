package net.bribevo.tfc_spirits.item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.bribevo.tfc_spirits.fey.FeyAngerHandler;
import net.bribevo.tfc_spirits.registry.ModItems;

/**
 * Registered on the game event bus, so onServerTick below runs after every server tick and works
 * through the queue.
 */
@EventBusSubscriber(modid = "tfc_spirits")
public class StaffOfRotItem extends Item {

    /** Độ giận của Fey khi dùng gậy lan truyền mục nát (Decay) */
    private static final int DESECRATION_ANGER = 100;

    /**
     * Danh sách chờ lan truyền thối rữa: mỗi phần tử ghi lại 1 block cần xử lý sau N tick. N = floor(dist_to_center ×
     * 3) → block cách tâm 1 block = 3 tick (150ms), 2 block = 6 tick (300ms)
     */
    private static final List<DecayTask> PENDING_DECAYS = new ArrayList<>();

    public StaffOfRotItem(Properties props) {
        // Each use with a player costs one durability point.
        super(props.durability(15));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos centerPos = context.getClickedPos();
        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();

        if (!level.isClientSide) {
            ServerLevel serverLevel = (ServerLevel) level;
            // A radius of 2 queues a 5×5×5 cube. That is 125 tasks per use, counting air and the
            // clicked block itself.
            int radius = 2;

            // Duyệt khối lập phương quanh tâm, delay theo khoảng cách tới tâm
            int minX = centerPos.getX() - radius;
            int maxX = centerPos.getX() + radius;
            int minY = centerPos.getY() - radius;
            int maxY = centerPos.getY() + radius;
            int minZ = centerPos.getZ() - radius;
            int maxZ = centerPos.getZ() + radius;

            for (int x = minX; x <= maxX; x++) {
                for (int y = minY; y <= maxY; y++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        BlockPos targetPos = new BlockPos(x, y, z);

                        // Delay = khoảng cách Euclidean từ tâm × 3 tick (150ms/block)
                        double distance = Math.sqrt(centerPos.distSqr(targetPos));
                        // The value is truncated, not rounded. The center gets 0, a face neighbour
                        // at distance 1 gets 3, and a corner at sqrt(12) ≈ 3.46 gets 10.
                        int delayTicks = (int) (distance * 3.0);

                        // Each task keeps its own ServerLevel, so uses in different levels share
                        // this one static list.
                        PENDING_DECAYS.add(new DecayTask(serverLevel, targetPos, delayTicks));
                    }
                }
            }

            // The sound plays even when no block in the cube can rot.
            level.playSound(null, centerPos, SoundEvents.WITHER_SHOOT, SoundSource.PLAYERS, 0.4F, 0.5F);

            // With no player the blocks still rot, but there is no Fey anger and no durability
            // loss.
            if (player != null) {
                FeyAngerHandler.offendOnFeyGround(serverLevel, player, centerPos, DESECRATION_ANGER);
                stack.hurtAndBreak(1, player,
                        context.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            }
        }

        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Queued decay belongs to the levels of the server that stopped; dropped here, it never
        // reaches the next world loaded in the same process.
        PENDING_DECAYS.clear();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (PENDING_DECAYS.isEmpty()) return;

        Iterator<DecayTask> iterator = PENDING_DECAYS.iterator();
        while (iterator.hasNext()) {
            DecayTask task = iterator.next();
            // The counter is decremented before the check. A delay of 0 or 1 fires on the first
            // tick, and a delay of 3 fires on the third.
            task.delayTicks--;
            if (task.delayTicks <= 0) {
                processDecay(task.level, task.pos, task.level.getRandom());
                // Removal must go through the iterator. Removing from the list directly inside
                // this loop would throw ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    /**
     * Logic xử lý lõi: phân loại khối theo registry name dạng chuỗi rồi làm mục nát tương ứng.
     */
    private static void processDecay(ServerLevel level, BlockPos pos, RandomSource random) {
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();
        net.minecraft.resources.ResourceLocation regName =
                net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(block);
        // Air and blocks without a key do nothing: no effect and no drop.
        if (regName == null || state.isAir()) return;

        // 1. Đã là Dead Bush -> BỎ QUA
        if (state.is(Blocks.DEAD_BUSH)
                || regName.getPath().contains("dead_bush") || regName.getPath().contains("dead_crop")) return;

        // The dead bush and dead crop return above stops a rotted plant or crop from being hit
        // again. Vanilla DeadBushBlock is a BushBlock, so it would match the plant branch and be
        // destroyed or replaced, and a dead crop's id matches the crop branch.
        boolean actionTaken = false;
        boolean isLeaf = false;
        String path = regName.getPath();
        String namespace = regName.getNamespace();
        // This is computed before any branch, even when grass or a crop matches first. Only the
        // stone branch uses it.
        BlockState plainStone = StaffOfMossItem.plainForm(state);

        // 2. Xử lý Grass
        if (namespace.equals("tfc") && path.startsWith("grass/")) {
            // tfc:grass/peat -> tfc:dirt/peat, v.v.
            String dirtPath = path.replace("grass/", "dirt/");
            // A missing dirt id resolves to air. Then nothing changes, and because this is an
            // else-if chain, no later branch is tried either.
            Block dirtBlock = net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(
                    net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("tfc", dirtPath));
            if (dirtBlock != null && dirtBlock != Blocks.AIR) {
                level.setBlockAndUpdate(pos, dirtBlock.defaultBlockState());
                actionTaken = true;
            }
        } else if (state.is(Blocks.GRASS_BLOCK)) {
            // Vanilla Grass Block luon thanh dirt
            level.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState());
            actionTaken = true;
        }

        // 3. Khối đá có dạng thô → đá thô (dùng plainForm từ StaffOfMossItem)
        else if (plainStone != null) {
            level.setBlockAndUpdate(pos, plainStone);
            actionTaken = true;
        }
        // 4. CROP (path chứa crop hoặc là Crop) / CROP -> Dead Crop
        else if (path.contains("crop")
                || block instanceof net.minecraft.world.level.block.CropBlock) {
            // Cố gắng tìm tfc:dead_crop/<crop_name> chuyên biệt
            // VD: tfc:crop/yellow_bell -> tfc:dead_crop/yellow_bell
            Block deadCropBlock = null;
            // This branch must stay ahead of the plant branch. CropBlock is a BushBlock in
            // vanilla, so putting the plant branch first would destroy crops instead of leaving
            // dead crops.
            if (path.contains("crop/")) {
                // The +5 skips the five characters of "crop/".
                String cropName = path.substring(path.indexOf("crop/") + 5);
                deadCropBlock = net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(
                        net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
                                "tfc", "dead_crop/" + cropName));
            }
            // Fallback: tfc:dead_crop generic
            if (deadCropBlock == null || deadCropBlock == Blocks.AIR)
                deadCropBlock = net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(
                        net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
                                "tfc", "dead_crop"));
            // If neither dead crop id exists, the crop is broken with drops. In both cases the
            // branch counts as an action.
            if (deadCropBlock != null && deadCropBlock != Blocks.AIR)
                level.setBlockAndUpdate(pos, deadCropBlock.defaultBlockState());
            else level.destroyBlock(pos, true);
            actionTaken = true;
        }
        // 5. LEAVES (leaves / tfc:tree/leaves) -> break + rụng nhiều
        else if (block instanceof net.minecraft.world.level.block.LeavesBlock
                || path.contains("leaves")) {
            // Leaves drop their normal loot. isLeaf lowers the Withered Matter chance below.
            level.destroyBlock(pos, true);
            actionTaken = true;
            isLeaf = true;
        }
        // 6. PLANT (flower / plant) / SAPLING / FLOWER -> 10% Dead Bush vanilla, còn lại phá huỷ
        else if (block instanceof net.minecraft.world.level.block.BushBlock
                || block instanceof net.minecraft.world.level.block.FlowerBlock
                || block instanceof net.minecraft.world.level.block.DoublePlantBlock
                || path.contains("flower")
                || path.contains("plant")) {
            // One in 10 becomes a vanilla dead bush. The rest break and drop their items.
            if (random.nextInt(10) == 0) {
                level.setBlockAndUpdate(pos, Blocks.DEAD_BUSH.defaultBlockState());
            } else {
                level.destroyBlock(pos, true);
            }
            actionTaken = true;
        }

        // Hiệu ứng mục nát + Withered Matter rụng theo xác suất
        if (actionTaken) {
            // Gây Wither 10s lên entity đứng trên block bị rot
            net.minecraft.world.phys.AABB blockArea =
                    new net.minecraft.world.phys.AABB(pos).inflate(0.5, 1.0, 0.5);
            // The box is the block grown by 0.5 sideways and 1 up and down. That makes it 2×3×2,
            // from y-1 to y+2, so entities on or under the block are hit. 200 ticks is 10 s of
            // Wither I.
            for (net.minecraft.world.entity.LivingEntity entity :
                    level.getEntitiesOfClass(
                            net.minecraft.world.entity.LivingEntity.class, blockArea))
                entity.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 0));
            // Particle rot: SQUID_INK bay lên từ bề mặt
            for (int i = 0; i < 4; i++) {
                // Each block gets four puffs, spread over its full X/Z and the upper half in Y.
                double px = pos.getX() + random.nextDouble();// toàn block
                double py = pos.getY() + 0.5 + random.nextDouble() * 0.5;
                double pz = pos.getZ() + random.nextDouble();
                level.sendParticles(
                        ParticleTypes.SQUID_INK, px, py, pz, 1, 0.0, 0.05, 0.0, 0.02);
            }
            // Rụng Withered Matter: lá 1/100, còn lại 1/20
            int dropChance = isLeaf ? 100 : 20;
            // The roll happens once per rotted block, and up to 125 blocks can rot per use.
            if (random.nextInt(dropChance) == 0)
                net.minecraft.world.level.block.Block.popResource(
                        level,
                        pos,
                        new net.minecraft.world.item.ItemStack(ModItems.WITHERED_MATTER.get()));
        }
    }

    /**
     * Holds one queued block. Level and position are fixed. delayTicks drops by one each server
     * tick, and the task fires at 0 or below.
     */
    private static class DecayTask {
        final ServerLevel level;
        final BlockPos pos;
        int delayTicks;

        DecayTask(ServerLevel level, BlockPos pos, int delayTicks) {
            this.level = level;
            this.pos = pos;
            this.delayTicks = delayTicks;
        }
    }
}
