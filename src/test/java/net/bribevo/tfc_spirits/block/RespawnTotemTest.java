/*
 * Tests the respawn totem. A column of two oak totems is charged, each by a food offering and then
 * a filled spirit seal, and the player is bound by an empty-hand use on a charged totem. Each
 * death followed by a respawn through the server's player list spends one totem's charge. Refusals
 * are checked through the last chat message the player received, and binding through
 * RespawnTotemSpawnHandler.isBound. Order matters: food before the seal, a charge before binding.
 * Respawning returns a new player object, and each later step uses that one.
 */
package net.bribevo.tfc_spirits.block;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.bribevo.tfc_spirits.RespawnTotemSpawnHandler;
import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.block.entity.RespawnTotemBlockEntity;
import net.bribevo.tfc_spirits.item.SpiritSealItem;
import net.bribevo.tfc_spirits.registry.ModEntities;
import org.junit.jupiter.api.Test;

/** The respawn totem is charged, binds a player's respawn and spends a charge on each respawn at it. */
class RespawnTotemTest {
    /**
     * The lower totem of the column; the upper totem is BASE.above().
     */
    private static final BlockPos BASE = new BlockPos(0, 64, 0);

    /** Stone ground around the origin and a column of two oak totems placed by a player from their items. */
    private static ServerPlayer scene(ServerLevel level) {
        // A 7 by 7 granite square at y 63 around the origin gives the respawned player ground at y
        // 64.
        for (int x = -3; x <= 3; x++)
            for (int z = -3; z <= 3; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), TestWorld.block("tfc:rock/raw/granite").defaultBlockState());
        // The player starts at (20, 64, 20), away from the column. A respawn that lands within
        // three blocks of BASE must therefore come from the totem.
        ServerPlayer player = TestWorld.player(level, new BlockPos(20, 64, 20));
        // The first use, on the ground under BASE, places the lower totem. The second, on BASE
        // itself, stacks the upper totem on it.
        for (BlockPos below : new BlockPos[] {BASE.below(), BASE}) {
            player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack("tfc_spirits:respawn_totem/oak"));
            TestWorld.useOn(player, below, InteractionHand.MAIN_HAND);
        }
        return player;
    }

    private static void offer(ServerPlayer player, BlockPos pos, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        TestWorld.useOn(player, pos, InteractionHand.MAIN_HAND);
    }

    private static ItemStack sealOf(String id) {
        ItemStack seal = TestWorld.stack(id);
        // The seal is filled with a wisp so the totem accepts it; an unfilled seal is refused with
        // "The seal holds no spirit".
        SpiritSealItem.fillSeal(seal, ModEntities.WISP.get(), "Wisp");
        return seal;
    }

    private static RespawnTotemBlockEntity totem(ServerLevel level, BlockPos pos) {
        return (RespawnTotemBlockEntity) level.getBlockEntity(pos);
    }

    private static ServerPlayer dieAndRespawn(ServerPlayer player) {
        player.kill();
        assertTrue(player.isDeadOrDying());
        // The player list builds and returns a new player, so callers must continue with the
        // returned one.
        return TestWorld.server().getPlayerList().respawn(player, false, Entity.RemovalReason.KILLED);
    }

    private static String lastMessage(ServerPlayer player) {
        // Reads the latest message; this fails if the player has received none.
        return player.messages.get(player.messages.size() - 1).text().getString();
    }

    @Test
    void chargedColumnRespawnsThePlayerBesideItOncePerCharge() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = scene(level);
        // Each totem gets food and then a seal: the lower one a plain seal, the upper one a
        // greater seal, which shows in the upper block's SEAL state.
        for (BlockPos pos : new BlockPos[] {BASE, BASE.above()}) {
            offer(player, pos, TestWorld.stack("tfc:food/red_apple"));
            offer(player, pos, sealOf(pos.equals(BASE) ? "tfc_spirits:spirit_seal" : "tfc_spirits:greater_spirit_seal"));
            assertTrue(level.getBlockState(pos).getValue(RespawnTotemBlock.CHARGED));
        }
        assertEquals(TotemSeal.GREATER, level.getBlockState(BASE.above()).getValue(RespawnTotemBlock.SEAL));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // An empty-hand use on the charged upper totem binds the player.
        TestWorld.useOn(player, BASE.above(), InteractionHand.MAIN_HAND);
        assertEquals("Your spirit is bound to the totem", lastMessage(player));

        ServerPlayer first = dieAndRespawn(player);
        assertTrue(first.isAddedToLevel());
        assertTrue(first.position().distanceTo(net.minecraft.world.phys.Vec3.atBottomCenterOf(BASE)) < 3.0);
        // The respawned player stands exactly on top of the granite at y 63.
        assertEquals(64.0, first.getY());
        // The first respawn spends the lower totem: its food and seal are used up and its charge
        // gone, while the upper totem stays charged and the player stays bound.
        assertFalse(totem(level, BASE).isCharged());
        assertTrue(totem(level, BASE).getFood().isEmpty());
        assertFalse(SpiritSealItem.isFilled(totem(level, BASE).getSeal()));
        assertTrue(totem(level, BASE.above()).isCharged());
        assertTrue(RespawnTotemSpawnHandler.isBound(first));

        ServerPlayer second = dieAndRespawn(first);
        assertTrue(second.position().distanceTo(net.minecraft.world.phys.Vec3.atBottomCenterOf(BASE)) < 3.0);
        // The second respawn spends the upper totem's charge, reports it as the last one and ends
        // the binding.
        assertFalse(level.getBlockState(BASE.above()).getValue(RespawnTotemBlock.CHARGED));
        assertEquals("The totem's last charge is spent", lastMessage(second));
        assertFalse(RespawnTotemSpawnHandler.isBound(second));
    }

    @Test
    void refusalsUnloadingBreakingAndAnEmptyTotemOnRespawn() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = scene(level);
        // No charge yet: the seal needs food first, binding needs a charge, a spent seal is refused.
        offer(player, BASE, sealOf("tfc_spirits:spirit_seal"));
        assertEquals("The totem needs a food offering first", lastMessage(player));
        offer(player, BASE, ItemStack.EMPTY);
        assertEquals("The totem is not charged", lastMessage(player));
        // A stick is not taken as a food offering, so the food slot stays empty.
        offer(player, BASE, TestWorld.stack("minecraft:stick"));
        assertTrue(totem(level, BASE).getFood().isEmpty());
        // Bread is taken as food, but the seal offered next is still unfilled and so refused.
        offer(player, BASE, TestWorld.stack("tfc:food/barley_bread"));
        offer(player, BASE, TestWorld.stack("tfc_spirits:spirit_seal"));
        assertEquals("The seal holds no spirit", lastMessage(player));

        // A filled seal now charges the totem, and the empty-hand use binds the player.
        offer(player, BASE, sealOf("tfc_spirits:spirit_seal"));
        offer(player, BASE, ItemStack.EMPTY);
        assertTrue(RespawnTotemSpawnHandler.isBound(player));
        // Setting a spawn in play (a bed) drops the binding.
        player.setRespawnPosition(Level.OVERWORLD, new BlockPos(9, 64, 9), 0, false, false);
        assertFalse(RespawnTotemSpawnHandler.isBound(player));
        offer(player, BASE, ItemStack.EMPTY);

        // Sneaking with an empty hand takes the offering and seal back; respawn then finds no charge.
        player.setShiftKeyDown(true);
        // A sneaking empty-hand use hands the bread and the seal back. These are the only two
        // non-empty inventory slots, and the totem loses its charge.
        TestWorld.useOn(player, BASE, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        assertEquals(2, player.getInventory().items.stream().filter(s -> !s.isEmpty()).count());
        assertFalse(level.getBlockState(BASE).getValue(RespawnTotemBlock.CHARGED));
        // The player is still bound but the totem has no charge: the player is told so, the
        // binding ends, and the respawn falls back to the bed position set earlier.
        ServerPlayer respawned = dieAndRespawn(player);
        assertEquals("The totem had no charge left", lastMessage(respawned));
        assertFalse(RespawnTotemSpawnHandler.isBound(respawned));
        assertEquals(new BlockPos(9, 64, 9), respawned.blockPosition());

        // Breaking a loaded totem drops the offering and the seal with the totem.
        offer(respawned, BASE.above(), TestWorld.stack("tfc:food/cooked_beef"));
        offer(respawned, BASE.above(), sealOf("tfc_spirits:spirit_seal"));
        // The upper totem is broken after being given beef and a filled seal.
        respawned.gameMode.destroyBlock(BASE.above());
        assertTrue(level.getBlockState(BASE.above()).isAir());
        // Drops within two blocks of BASE include the upper totem. containsAll allows other items
        // to be there too.
        var drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(BASE).inflate(2), e -> true).stream()
                .map(e -> e.getItem().getItem()).toList();
        assertTrue(drops.containsAll(java.util.List.of(TestWorld.item("tfc_spirits:respawn_totem/oak"),
                TestWorld.item("tfc:food/cooked_beef"), TestWorld.item("tfc_spirits:spirit_seal"))));
    }
}
