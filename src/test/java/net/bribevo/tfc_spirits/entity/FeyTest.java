/*
 * Tests taming, orders and fighting for the fairy and the dryad. Each test builds its level with
 * ShadeTest's night helper and uses that class's spawn, tickUntil and has helpers, imported
 * statically. befriendFey, click and lastMessage act for a server player: using the favor token,
 * right-clicking an entity with a given stack, and reading the player's newest message. Each test
 * sets up its own level and players, tames an entity or fails to, then ticks until a fight or an
 * effect appears within a tick limit.
 */
package net.bribevo.tfc_spirits.entity;

import static net.bribevo.tfc_spirits.entity.ShadeTest.*;
import static org.junit.jupiter.api.Assertions.*;

import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.registry.ModEntities;
import net.bribevo.tfc_spirits.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

/** The fairy and the dryad. */
class FeyTest {

    /** The player uses a fey favor token thrice: +150, a friend of the fey. */
    private static void befriendFey(ServerPlayer player) {
        // One token is set in hand and used three times. By the note above this adds up to +150,
        // 50 per use.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FEY_FAVOR_TOKEN.get()));
        for (int i = 0; i < 3; i++) TestWorld.use(player, InteractionHand.MAIN_HAND);
    }

    /** The player right-clicks the entity holding the stack in the main hand. */
    private static void click(Player player, net.minecraft.world.entity.Entity target, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // interactOn runs the entity's interaction as a right-click on it would.
        player.interactOn(target, InteractionHand.MAIN_HAND);
    }

    private static String lastMessage(Player player) {
        // Reads the newest message, the last one in the list.
        return player.messages.get(player.messages.size() - 1).text().getString();
    }

    @Test
    void fairyIsTamedWithSilveryStringSitsPerchesAndFightsShades() {
        ServerLevel level = night(false);
        ServerPlayer player = TestWorld.player(level, new BlockPos(0, 64, 0));
        FairyEntity fairy = spawn(level, ModEntities.FAIRY.get(), 2.5, 66, 0.5);
        ItemStack string = new ItemStack(ModItems.SILVERY_STRING.get(), 2);
        // One of the two strings tames the fairy and is used up.
        click(player, fairy, string);
        assertTrue(fairy.isTame() && fairy.isOwnedBy(player));
        assertEquals(1, string.getCount());

        // An empty-handed click orders it to sit. tickUntil allows it 40 ticks to come down and
        // settle.
        click(player, fairy, ItemStack.EMPTY);
        assertTrue(tickUntil(() -> fairy.onGround() && fairy.isInSittingPose(), 40), "sits down on the ground");
        // A second click stands it up again. The sneaking click after it perches the fairy on the
        // player.
        click(player, fairy, ItemStack.EMPTY);
        player.setShiftKeyDown(true);
        click(player, fairy, ItemStack.EMPTY);
        TestWorld.tick(1);
        assertTrue(fairy.isPerched());
        // While perched, the fairy rides at the player's Y plus 0.72 of the player's bounding-box
        // height.
        assertEquals(player.getY() + player.getBbHeight() * 0.72, fairy.getY(), 1e-4);
        player.setShiftKeyDown(false);
        // An empty click without sneaking takes the fairy off its perch.
        click(player, fairy, ItemStack.EMPTY);
        assertFalse(fairy.isPerched());

        TallShadeEntity shade = spawn(level, ModEntities.TALL_SHADE.get(), 6.5, 65, 6.5);
        // A one-element array lets the lambda latch that a fairy star was seen at some point. The
        // star may be gone before the shade's health falls below 40.
        boolean[] star = {false};
        assertTrue(tickUntil(() -> (star[0] |= has(level, ModEntities.FAIRY_STAR.get())) && shade.getHealth() < 40, 200));
        assertSame(shade, fairy.getTarget());
    }

    @Test
    void fairyObeysOnlyItsOwnerAndAPerchHoldsUntilTheOwnerSneaksOrLeaves() {
        ServerLevel level = night(false);
        ServerPlayer owner = TestWorld.player(level, new BlockPos(0, 64, 0));
        ServerPlayer other = TestWorld.player(level, new BlockPos(0, 64, 3));
        FairyEntity fairy = spawn(level, ModEntities.FAIRY.get(), 2.5, 66, 0.5);
        click(owner, fairy, new ItemStack(ModItems.SILVERY_STRING.get()));
        ItemStack string = new ItemStack(ModItems.SILVERY_STRING.get());
        // The stranger's string is not taken, so its count stays 1 and the owner is unchanged.
        click(other, fairy, string);
        assertEquals(1, string.getCount());
        assertTrue(fairy.isOwnedBy(owner));
        // The stranger's empty click does not order the fairy to sit.
        click(other, fairy, ItemStack.EMPTY);
        assertFalse(fairy.isOrderedToSit());

        owner.setShiftKeyDown(true);
        click(owner, fairy, ItemStack.EMPTY);
        // Two ticks with the sneak still held must not dismount the fairy.
        TestWorld.tick(2);
        assertTrue(fairy.isPerched(), "the sneak that mounted it does not dismount it");
        // hurt returns false for another player's blow while the fairy is perched.
        assertFalse(fairy.hurt(level.damageSources().playerAttack(other), 4));
        // Releasing sneak and pressing it again, one tick each, dismounts the fairy. Only a fresh
        // sneak does this.
        owner.setShiftKeyDown(false);
        TestWorld.tick(1);
        owner.setShiftKeyDown(true);
        TestWorld.tick(1);
        assertFalse(fairy.isPerched());

        // The owner is still sneaking, so this click perches the fairy again before the teleport.
        click(owner, fairy, ItemStack.EMPTY);
        owner.teleportTo(9.5, 64, 0.5); // beyond 8 blocks, short of the follow goal's jump
        TestWorld.tick(1);
        assertFalse(fairy.isPerched());
    }

    @Test
    void dryadTakesThePactFromAFeyFriendCyclesModesAndFightsTrolls() {
        ServerLevel level = night(false);
        ServerPlayer player = TestWorld.player(level, new BlockPos(0, 64, 0));
        DryadEntity dryad = spawn(level, ModEntities.DRYAD.get(), 3.5, 64, 0.5);
        befriendFey(player);
        ItemStack pact = new ItemStack(ModItems.THICKET_PACT.get());
        // The pact is used up when the dryad is tamed.
        click(player, dryad, pact);
        assertTrue(dryad.isTame() && dryad.isOwnedBy(player));
        assertTrue(pact.isEmpty());

        // Each empty click moves to the next mode: guard, then wander, then follow.
        click(player, dryad, ItemStack.EMPTY);
        assertEquals("The dryad stands its ground", lastMessage(player));
        assertTrue(dryad.isGuarding());
        click(player, dryad, ItemStack.EMPTY);
        assertEquals("The dryad wanders free", lastMessage(player));
        click(player, dryad, ItemStack.EMPTY);
        assertEquals("The dryad follows you", lastMessage(player));

        HunchbackTrollEntity troll = spawn(level, ModEntities.HUNCHBACK_TROLL.get(), 5.5, 64, 0.5);
        // The dryad must wound the troll, below 150 health, within 200 ticks.
        assertTrue(tickUntil(() -> troll.getHealth() < 150, 200));
        assertSame(troll, dryad.getTarget());
    }

    @Test
    void dryadDistrustsStrangersAndBetraysAnOwnerWhoStrikesTheFey() {
        ServerLevel level = night(false);
        ServerPlayer player = TestWorld.player(level, new BlockPos(0, 64, 0));
        DryadEntity dryad = spawn(level, ModEntities.DRYAD.get(), 3.5, 64, 0.5);
        ItemStack pact = new ItemStack(ModItems.THICKET_PACT.get());
        // Without fey standing the pact is refused and the stack keeps its one item.
        click(player, dryad, pact);
        assertFalse(dryad.isTame());
        assertEquals(1, pact.getCount());
        assertEquals("The dryad does not trust you.", lastMessage(player));

        befriendFey(player);
        // After befriendFey the same single-item stack tames the dryad.
        click(player, dryad, pact);
        FairyEntity fairy = spawn(level, ModEntities.FAIRY.get(), -2.5, 66, 0.5);
        // Striking a fairy untames the dryad and turns it against the player a tick later.
        player.attack(fairy);
        TestWorld.tick(1);
        assertFalse(dryad.isTame());
        assertSame(player, dryad.getTarget());
        assertEquals("The dryad turns against you!", lastMessage(player));
        click(player, dryad, new ItemStack(ModItems.THICKET_PACT.get()));
        assertFalse(dryad.isTame(), "a renounced player can never offer the pact again");
    }

    @Test
    void guardingDryadSnaresFarFoesInTangleRoots() {
        ServerLevel level = night(false);
        ServerPlayer player = TestWorld.player(level, new BlockPos(0, 64, 0));
        player.setGameMode(GameType.CREATIVE);
        DryadEntity dryad = spawn(level, ModEntities.DRYAD.get(), 1.5, 64, 0.5);
        befriendFey(player);
        click(player, dryad, new ItemStack(ModItems.THICKET_PACT.get()));
        // The first empty click after taming sets the guarding mode.
        click(player, dryad, ItemStack.EMPTY);
        // The troll spawns 10 blocks east of the dryad.
        HunchbackTrollEntity troll = spawn(level, ModEntities.HUNCHBACK_TROLL.get(), 11.5, 64, 0.5);
        assertTrue(tickUntil(() -> has(level, ModEntities.TANGLE_ROOTS.get()), 600));
        assertTrue(Math.abs(dryad.getX() - 1.5) < 0.5, "a guarding dryad holds its ground");
        // After 20 more ticks the troll must be slowed and have moved under 0.2 along each axis
        // from this spot.
        double x = troll.getX(), z = troll.getZ();
        TestWorld.tick(20);
        assertTrue(troll.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertEquals(x, troll.getX(), 0.2);
        assertEquals(z, troll.getZ(), 0.2);
    }
}
