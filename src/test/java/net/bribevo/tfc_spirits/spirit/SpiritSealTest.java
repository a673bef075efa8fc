/*
 * Kills mobs with hits credited to a test player and checks which seal stack, if any, took the
 * spirit. Each test gets a level and a player standing at AT, places seals in a hand or an
 * inventory slot before any kill, and then calls kill(), which spawns one mob, hits it and asserts
 * that it died. Played sounds are read back from level.sounds, so a sound assertion shows only
 * that the sound was played at some point in that level.
 */
package net.bribevo.tfc_spirits.spirit;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.item.GreaterSpiritSealItem;
import net.bribevo.tfc_spirits.item.SpiritSealItem;
import net.bribevo.tfc_spirits.registry.ModEntities;
import org.junit.jupiter.api.Test;

/** Spirits caught into seals by kills, the scythe's search, greater seals and creative seals. */
class SpiritSealTest {
    /**
     * The player stands here in every test, and kill() puts each mob at the centre of the block
     * two east of it.
     */
    private static final BlockPos AT = new BlockPos(0, 64, 0);

    /** Spawns a mob beside the player and kills it with a hit credited to the player. */
    private static void kill(ServerPlayer player, EntityType<? extends LivingEntity> type) {
        LivingEntity mob = type.create(player.serverLevel());
        mob.moveTo(AT.getX() + 2.5, AT.getY(), AT.getZ() + 0.5, 0, 0);
        player.serverLevel().addFreshEntity(mob);
        // 100000 damage ends any of these mobs in one hit, and playerAttack credits the kill to
        // the player; the fairy's kill() in killsThatFillNothing is the uncredited case set
        // against this.
        mob.hurt(player.damageSources().playerAttack(player), 100000f);
        // Guards the seal checks that follow, so an empty seal cannot be explained by a mob that
        // survived.
        assertTrue(mob.isDeadOrDying());
    }

    @Test
    void killFillsTheOffHandSeal() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.player(level, AT);
        player.setItemInHand(InteractionHand.OFF_HAND, TestWorld.stack("tfc_spirits:spirit_seal"));
        kill(player, ModEntities.WISP.get());

        SpiritData spirit = SpiritSealItem.getSpirit(player.getOffhandItem());
        assertEquals("Wisp", spirit.name());
        assertEquals(SpiritType.LIGHT, spirit.type());
        // A wisp gives a light spirit worth 15 essence.
        assertEquals(15, spirit.essence());
        assertTrue(SpiritSealItem.containsSpirit(player.getOffhandItem(), ModEntities.WISP.get()));
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.BOTTLE_FILL_DRAGONBREATH));
        ItemStack seal = player.getOffhandItem(); // its model shows it filled
        // The "filled" model property reads 1.0 for this seal, called with no level or entity and
        // a seed of 0.
        assertEquals(1.0f, ItemProperties.getProperty(seal, ResourceLocation.parse("filled")).call(seal, null, null, 0));
    }

    @Test
    void killsThatFillNothing() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.player(level, AT);
        ItemStack seal = TestWorld.stack("tfc_spirits:spirit_seal");
        player.setItemInHand(InteractionHand.OFF_HAND, seal);
        // Not a spirit type; a kill not credited to a player; a scythe in the off hand only.
        kill(player, ModEntities.CELESTIAL_SNAKE.get());
        LivingEntity fairy = ModEntities.FAIRY.get().create(level);
        level.addFreshEntity(fairy);
        fairy.kill();
        assertFalse(SpiritSealItem.isFilled(seal));

        player.setItemInHand(InteractionHand.OFF_HAND, TestWorld.stack("tfc_spirits:soul_scythe"));
        // The off hand now holds the scythe, so the seal in slot 5 can only be reached by a
        // scythe's search, and it must stay empty.
        player.getInventory().setItem(5, seal);
        kill(player, ModEntities.HUNGRY_SHADE.get());
        assertFalse(SpiritSealItem.isFilled(seal));

        // A filled plain seal refuses a second spirit and keeps its first.
        player.setItemInHand(InteractionHand.OFF_HAND, seal);
        kill(player, ModEntities.SHORT_SHADE.get());
        // The troll dies after the seal already holds the short shade, so the name check shows the
        // first spirit was kept.
        kill(player, ModEntities.HUNCHBACK_TROLL.get());
        assertEquals("Short Shade", SpiritSealItem.getSpirit(seal).name());
    }

    @Test
    void scythePrefersAGreaterSealThenTheFirstPlainSeal() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.player(level, AT);
        player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack("tfc_spirits:reaper_scythe"));
        player.getInventory().setItem(3, TestWorld.stack("tfc_spirits:spirit_seal"));
        player.getInventory().setItem(7, TestWorld.stack("tfc_spirits:spirit_seal"));
        player.getInventory().setItem(12, TestWorld.stack("tfc_spirits:greater_spirit_seal"));

        kill(player, ModEntities.WISP.get());
        // The greater seal sits in the highest slot, 12, yet it takes the wisp while slot 3 stays
        // empty.
        assertEquals(1, GreaterSpiritSealItem.count(player.getInventory().getItem(12)));
        assertFalse(SpiritSealItem.isFilled(player.getInventory().getItem(3)));

        // The greater seal is locked to light now and refuses a dark spirit: the first plain seal takes it.
        kill(player, ModEntities.TALL_SHADE.get());
        assertEquals(1, GreaterSpiritSealItem.count(player.getInventory().getItem(12)));
        // Slot 3 takes the dark spirit and slot 7 stays empty, so among the plain seals the lowest
        // slot wins.
        assertEquals(SpiritType.DARK, SpiritSealItem.getSpirit(player.getInventory().getItem(3)).type());
        assertFalse(SpiritSealItem.isFilled(player.getInventory().getItem(7)));
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.SOUL_ESCAPE.value()));
    }

    @Test
    void greaterSealHoldsEightOfOneTypeAndRotates() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.player(level, AT);
        ItemStack greater = TestWorld.stack("tfc_spirits:greater_spirit_seal");
        player.setItemInHand(InteractionHand.OFF_HAND, greater);
        kill(player, ModEntities.CONSTELLATION.get());
        // Worked count: the constellation and the first seven wisps fill the eight places, and the
        // eighth wisp and the fairy are not taken.
        for (int i = 0; i < 8; i++) kill(player, ModEntities.WISP.get());
        kill(player, ModEntities.FAIRY.get());
        assertEquals(GreaterSpiritSealItem.CAPACITY, GreaterSpiritSealItem.count(greater));
        assertEquals(SpiritType.LIGHT, GreaterSpiritSealItem.sealType(greater));
        // The last wisp taken is on top.
        assertEquals("Wisp", GreaterSpiritSealItem.peek(greater).getString("SpiritName"));

        // Right-click: the top goes to the bottom, until the constellation comes up.
        for (int i = 0; i < 7; i++) TestWorld.use(player, InteractionHand.OFF_HAND);
        CompoundTag top = GreaterSpiritSealItem.peek(player.getOffhandItem());
        assertEquals("Constellation", top.getString("SpiritName"));
        // Read back through SpiritData.fromTag, a constellation carries 60 essence.
        assertEquals(60, SpiritData.fromTag(top).essence());
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.AMETHYST_BLOCK_CHIME));
    }

    @Test
    void creativeSealsAreAlwaysFull() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.player(level, AT);
        ItemStack creative = TestWorld.stack("tfc_spirits:creative_darkness_seal");
        assertEquals("Tall Shade", SpiritSealItem.getSpirit(creative).name());
        player.setItemInHand(InteractionHand.OFF_HAND, creative);
        // Creative seals stay full: the wisp kill does not replace the shade, and emptySeal does
        // not remove it.
        kill(player, ModEntities.WISP.get());
        SpiritSealItem.emptySeal(creative);
        assertTrue(SpiritSealItem.containsSpirit(creative, ModEntities.TALL_SHADE.get()));
        assertEquals(SpiritType.FEY, SpiritSealItem.getSpirit(TestWorld.stack("tfc_spirits:creative_forest_seal")).type());
        assertEquals(SpiritType.TROLL, SpiritSealItem.getSpirit(TestWorld.stack("tfc_spirits:creative_caves_seal")).type());
    }
}
