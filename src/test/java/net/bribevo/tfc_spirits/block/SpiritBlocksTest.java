/*
 * Exercises the spirit totem, the shade statue, the three-block god statue and the holy staff
 * through simulated player use on a fresh test level for each test. Each test places its block by
 * having a player use the block item on granite under AT. It then drives the block with more uses
 * and checks block state properties, block entity contents, player effects, item counts and tool
 * damage. Because the use helper hands back the stack it was given, tests read changes made to
 * that stack object even after the game has moved on.
 */
package net.bribevo.tfc_spirits.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.block.entity.GodStatueBlockEntity;
import net.bribevo.tfc_spirits.block.entity.ShadeStatueBlockEntity;
import net.bribevo.tfc_spirits.block.entity.SpiritTotemBlockEntity;
import net.bribevo.tfc_spirits.item.GreaterSpiritSealItem;
import net.bribevo.tfc_spirits.item.HolyStaffItem;
import net.bribevo.tfc_spirits.item.SpiritSealItem;
import net.bribevo.tfc_spirits.registry.ModEntities;
import net.bribevo.tfc_spirits.spirit.God;
import net.bribevo.tfc_spirits.spirit.SpiritData;
import net.bribevo.tfc_spirits.spirit.SpiritEssenceNetwork;
import net.bribevo.tfc_spirits.spirit.SpiritType;
import org.junit.jupiter.api.Test;

/** The spirit totem, the shade statue, the god statue column and the holy staff. */
class SpiritBlocksTest {
    /**
     * Every block under test sits here, with granite ground one block below it.
     */
    private static final BlockPos AT = new BlockPos(0, 64, 0);

    /** A player beside stone ground who has placed the block item's block at AT. */
    private static ServerPlayer placed(ServerLevel level, String item) {
        // The granite gives the block item a top face to be placed on, so the placed block lands
        // at AT.
        level.setBlockAndUpdate(AT.below(), TestWorld.block("tfc:rock/raw/granite").defaultBlockState());
        // The player stands three blocks off along z, near enough to reach AT.
        ServerPlayer player = TestWorld.player(level, AT.offset(0, 0, 3));
        use(player, TestWorld.stack(item), AT.below());
        return player;
    }

    /**
     * Returns the argument, not player.getMainHandItem(), so count and damage checks follow this
     * stack even if the hand slot is replaced during the interaction.
     */
    private static ItemStack use(ServerPlayer player, ItemStack stack, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        TestWorld.useOn(player, pos, InteractionHand.MAIN_HAND);
        return stack;
    }

    /**
     * Calls fillSeal count times on one stack. For a greater seal this stacks that many spirits:
     * with 8 wisps, 4 go into a totem that already holds one spirit and
     * GreaterSpiritSealItem.count then reports 4. A plain seal is filled once, and each spirit is
     * named after the entity type's description.
     */
    private static ItemStack seal(String id, int count, net.minecraft.world.entity.EntityType<?> type) {
        ItemStack seal = TestWorld.stack(id);
        for (int i = 0; i < count; i++) SpiritSealItem.fillSeal(seal, type, type.getDescription().getString());
        return seal;
    }

    /**
     * Lists the item kinds of every item entity within 4 blocks of AT, which is wide enough to
     * catch drops from all three god statue segments.
     */
    private static List<Item> drops(ServerLevel level) {
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(AT).inflate(4), e -> true).stream().map(e -> e.getItem().getItem()).toList();
    }

    /**
     * Straw goes from 2 to 1 and sets STRAW. A single tall shade and two fairies make 3 spirits,
     * and an empty seal takes back a fairy. Lighting applies speed for 3600 ticks plus jump and
     * slow falling but not regeneration, consumes the spirits and straw, and costs the fire
     * starter 1 damage.
     */
    @Test
    void litSpiritTotemGivesTheLighterItsSpiritsBuffs() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = placed(level, "tfc_spirits:spirit_totem");
        SpiritTotemBlockEntity totem = (SpiritTotemBlockEntity) level.getBlockEntity(AT);
        ItemStack straw = use(player, new ItemStack(TestWorld.item("tfc:straw"), 2), AT);
        assertEquals(1, straw.getCount());
        assertTrue(level.getBlockState(AT).getValue(SpiritTotemBlock.STRAW));

        assertFalse(SpiritSealItem.isFilled(use(player, seal("tfc_spirits:spirit_seal", 1, ModEntities.TALL_SHADE.get()), AT)));
        use(player, seal("tfc_spirits:greater_spirit_seal", 2, ModEntities.FAIRY.get()), AT);
        assertEquals(3, totem.getSpirits().size());
        ItemStack back = use(player, TestWorld.stack("tfc_spirits:spirit_seal"), AT);
        assertEquals("Fairy", SpiritSealItem.getSpirit(back).name());

        ItemStack starter = use(player, TestWorld.stack("tfc:firestarter"), AT);
        assertEquals(3600, player.getActiveEffects().stream().filter(e -> e.getEffect() == MobEffects.MOVEMENT_SPEED).findFirst().orElseThrow().getDuration());
        assertTrue(player.hasEffect(MobEffects.JUMP) && player.hasEffect(MobEffects.SLOW_FALLING));
        assertFalse(player.hasEffect(MobEffects.REGENERATION));
        assertTrue(totem.getSpirits().isEmpty());
        assertFalse(level.getBlockState(AT).getValue(SpiritTotemBlock.STRAW));
        assertEquals(1, starter.getDamageValue());
    }

    @Test
    void totemHoldsFiveNeedsStrawAndFracturedSpiritsGiveNothing() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = placed(level, "tfc_spirits:spirit_totem");
        SpiritTotemBlockEntity totem = (SpiritTotemBlockEntity) level.getBlockEntity(AT);
        ItemStack fractured = TestWorld.stack("tfc_spirits:spirit_seal");
        // The fractured tall shade still takes one of the five places, leaving room for only 4 of
        // the 8 wisps.
        SpiritSealItem.applySpirit(fractured, SpiritData.ofEntity(ModEntities.TALL_SHADE.get(), "Tall Shade").fracture(2).toTag());
        use(player, fractured, AT);
        ItemStack wisps = use(player, seal("tfc_spirits:greater_spirit_seal", 8, ModEntities.WISP.get()), AT);
        assertEquals(5, totem.getSpirits().size());
        assertEquals(4, GreaterSpiritSealItem.count(wisps));

        // Without straw a fire starter does nothing.
        ItemStack starter = use(player, TestWorld.stack("tfc:firestarter"), AT);
        assertEquals(5, totem.getSpirits().size());
        assertEquals(0, starter.getDamageValue());

        use(player, TestWorld.stack("tfc:straw"), AT);
        use(player, starter, AT);
        // Only the speed effect is checked after burning a fractured shade together with four
        // wisps.
        assertFalse(player.hasEffect(MobEffects.MOVEMENT_SPEED));
        assertTrue(totem.getSpirits().isEmpty());
        assertEquals(1, starter.getDamageValue());
    }

    @Test
    void shadeStatueStoresUpToFiveSpiritsAndGivesThemBack() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = placed(level, "tfc_spirits:shade_statue/basalt");
        ShadeStatueBlockEntity statue = (ShadeStatueBlockEntity) level.getBlockEntity(AT);
        ItemStack greater = use(player, seal("tfc_spirits:greater_spirit_seal", 8, ModEntities.MAGE_TROLL.get()), AT);
        assertEquals(ShadeStatueBlockEntity.MAX_SPIRITS, statue.getSpirits().size());
        assertEquals(3, GreaterSpiritSealItem.count(greater));
        // A stick is a use that neither adds nor removes a spirit.
        use(player, TestWorld.stack("minecraft:stick"), AT);
        assertEquals(5, statue.getSpirits().size());

        // An empty seal draws one spirit back out, a troll here, leaving 4.
        ItemStack back = use(player, TestWorld.stack("tfc_spirits:spirit_seal"), AT);
        assertEquals(SpiritType.TROLL, SpiritSealItem.getSpirit(back).type());
        assertEquals(4, statue.getSpirits().size());
    }

    @Test
    void godStatueBuildsItsColumnAndCollapsesWhenASegmentBreaks() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = placed(level, "tfc_spirits:god_statue/nessus");
        // Placing one item fills AT, AT+1 and AT+2 with SEGMENT 0, 1 and 2 from the bottom up, and
        // the block entity sits at the base.
        for (int i = 0; i < 3; i++) assertEquals(i, level.getBlockState(AT.above(i)).getValue(GodStatueBlock.SEGMENT));
        assertTrue(level.getBlockEntity(AT) instanceof GodStatueBlockEntity);

        // Breaking the middle segment clears all three blocks and the base's block entity, and
        // drops exactly one statue item rather than one per segment.
        player.gameMode.destroyBlock(AT.above());
        for (int i = 0; i < 3; i++) assertTrue(level.getBlockState(AT.above(i)).isAir());
        assertNull(level.getBlockEntity(AT));
        assertEquals(List.of(TestWorld.item("tfc_spirits:god_statue/nessus")), drops(level));
    }

    @Test
    void godStatueNeedsRoomAndBreaksWithoutDropsInCreative() {
        ServerLevel level = TestWorld.level();
        // Stone at the height of the top segment blocks placement: nothing is placed at AT and the
        // held count stays 1.
        level.setBlockAndUpdate(AT.above(2), TestWorld.block("tfc:rock/raw/granite").defaultBlockState());
        ServerPlayer player = placed(level, "tfc_spirits:god_statue/esret");
        assertTrue(level.getBlockState(AT).isAir());
        assertEquals(1, player.getMainHandItem().getCount());

        level.removeBlock(AT.above(2), false);
        use(player, player.getMainHandItem(), AT.below());
        assertEquals(2, level.getBlockState(AT.above(2)).getValue(GodStatueBlock.SEGMENT));
        // In creative, breaking the top segment still clears the whole column but drops nothing.
        player.setGameMode(GameType.CREATIVE);
        player.gameMode.destroyBlock(AT.above(2));
        for (int i = 0; i < 3; i++) assertTrue(level.getBlockState(AT.above(i)).isAir());
        assertTrue(drops(level).isEmpty());
    }

    @Test
    void holyStaffChargesFromTheStatuesLightEssence() {
        ServerLevel level = TestWorld.level();
        // The statue is chosen to match God.ofToday, so receive(level, 150) is expected to accept
        // 150 light essence.
        God today = God.ofToday(level);
        ServerPlayer player = placed(level, "tfc_spirits:god_statue/" + today.getSerializedName());
        GodStatueBlockEntity statue = (GodStatueBlockEntity) level.getBlockEntity(AT);
        assertTrue(statue.receive(level, 150));

        // Using a staff on the top segment charges it and brings the light total around AT from
        // 150 to 50, leaving a fractured light spirit in the statue.
        ItemStack staff = use(player, TestWorld.stack("tfc_spirits:holy_staff"), AT.above(2));
        assertTrue(HolyStaffItem.isCharged(staff));
        assertEquals(50, SpiritEssenceNetwork.total(level, AT, SpiritType.LIGHT));
        assertTrue(statue.getSpiritTags().stream().map(SpiritData::fromTag).anyMatch(d -> d.type() == SpiritType.LIGHT && d.fractured()));

        // A charged staff draws nothing more; a fresh one finds too little light; a creative one never needs it.
        use(player, staff, AT);
        // A fresh staff stays uncharged with only 50 light essence left.
        ItemStack fresh = use(player, TestWorld.stack("tfc_spirits:holy_staff"), AT);
        assertFalse(HolyStaffItem.isCharged(fresh));
        ItemStack creative = use(player, TestWorld.stack("tfc_spirits:creative_holy_staff"), AT.above());
        assertEquals(50, SpiritEssenceNetwork.total(level, AT, SpiritType.LIGHT));
        // After spend the creative staff is still charged, while the normal staff loses its
        // charge.
        HolyStaffItem.spend(creative);
        assertTrue(HolyStaffItem.isCharged(creative));
        HolyStaffItem.spend(staff);
        assertFalse(HolyStaffItem.isCharged(staff));
    }
}
