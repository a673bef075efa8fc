package net.bribevo.tfc_spirits.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.block.entity.SpiritAltarBlockEntity;
import net.bribevo.tfc_spirits.gui.SpiritAltarMenu;
import net.bribevo.tfc_spirits.spirit.SpiritContainer;
import net.bribevo.tfc_spirits.spirit.SpiritData;
import net.bribevo.tfc_spirits.spirit.SpiritType;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The spirit altar crafts its slotted items with the essence of the spirit containers around it. */
class SpiritAltarTest {
    static final BlockPos ALTAR = new BlockPos(0, 64, 0);

    /** An altar placed by a player standing west of it, on rock ground. */
    static ServerPlayer scene(ServerLevel level) {
        for (int x = -1; x <= 6; x++)
            for (int z = -1; z <= 2; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), TestWorld.block("tfc:rock/raw/granite").defaultBlockState());
        ServerPlayer player = TestWorld.player(level, new BlockPos(-1, 64, 0));
        place(player, "tfc_spirits:spirit_altar/granite", ALTAR);
        return player;
    }

    static void place(ServerPlayer player, String item, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack(item));
        TestWorld.useOn(player, pos.below(), InteractionHand.MAIN_HAND);
    }

    /** A shade statue at {@code pos} holding one spirit. */
    static void container(ServerLevel level, BlockPos pos, SpiritType type, int essence) {
        level.setBlockAndUpdate(pos, TestWorld.block("tfc_spirits:shade_statue/granite").defaultBlockState());
        ((SpiritContainer) level.getBlockEntity(pos)).getSpiritTags().add(new SpiritData("Spirit", null, type, essence, false).toTag());
    }

    /** The player shift-clicks {@code stack} from its hotbar into the open altar menu, then uses {@code catalyst} on the altar. */
    static void craft(ServerPlayer player, ItemStack stack, ItemStack catalyst) {
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        TestWorld.useOn(player, ALTAR, InteractionHand.MAIN_HAND);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.containerMenu.quickMoveStack(player, SpiritAltarBlockEntity.SLOT_COUNT + 27 + player.getInventory().selected);
        player.setItemInHand(InteractionHand.MAIN_HAND, catalyst);
        TestWorld.useOn(player, ALTAR, InteractionHand.MAIN_HAND);
    }

    static List<ItemStack> results(ServerLevel level) {
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(ALTAR.above()), e -> true).stream().map(ItemEntity::getItem).toList();
    }

    static int essenceAt(ServerLevel level, BlockPos pos) {
        return ((SpiritContainer) level.getBlockEntity(pos)).getSpiritTags().stream().mapToInt(t -> SpiritData.fromTag(t).essence()).sum();
    }

    @Test
    void altarCraftsWithNearbyEssence() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = scene(level);
        container(level, new BlockPos(2, 64, 0), SpiritType.LIGHT, 15);
        container(level, new BlockPos(5, 64, 0), SpiritType.LIGHT, 30);
        craft(player, new ItemStack(TestWorld.item("tfc_spirits:spirit_seal_raw"), 2), new ItemStack(Items.BONE));

        assertEquals(1, results(level).size());
        assertTrue(results(level).get(0).is(TestWorld.item("tfc_spirits:spirit_seal")));
        assertEquals(1, ((SpiritAltarBlockEntity) level.getBlockEntity(ALTAR)).getItemHandler().getStackInSlot(0).getCount());
        // The 5 light essence came from the statue within reach; the one 5 blocks off is outside the 9x9x9.
        assertEquals(10, essenceAt(level, new BlockPos(2, 64, 0)));
        assertEquals(30, essenceAt(level, new BlockPos(5, 64, 0)));
        // The open menu shows the essence around the altar.
        TestWorld.tick(1);
        assertEquals(10, ((SpiritAltarMenu) player.containerMenu).getEssence(SpiritType.LIGHT));
        assertEquals(0, ((SpiritAltarMenu) player.containerMenu).getEssence(SpiritType.DARK));
    }

    @Test
    void altarRefusesWithoutEssenceOrRecipe() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = scene(level);
        container(level, new BlockPos(2, 64, 0), SpiritType.LIGHT, 4);
        // A matching recipe (raw seal, 5 light) with too little essence: nothing is spent, a fizzle sounds.
        craft(player, TestWorld.stack("tfc_spirits:spirit_seal_raw"), new ItemStack(Items.BONE));
        assertTrue(results(level).isEmpty());
        assertEquals(4, essenceAt(level, new BlockPos(2, 64, 0)));
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.FIRE_EXTINGUISH));
        // Another item beside it matches no recipe; any other item in hand only opens the menu.
        level.sounds.clear();
        craft(player, new ItemStack(Items.IRON_INGOT), new ItemStack(Items.STICK));
        craft(player, ItemStack.EMPTY, new ItemStack(Items.BONE));
        assertTrue(results(level).isEmpty());
        assertTrue(level.sounds.isEmpty());
        // Breaking the altar drops what its slots hold.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.gameMode.destroyBlock(ALTAR);
        List<ItemStack> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(ALTAR).inflate(1), e -> true).stream().map(ItemEntity::getItem).toList();
        assertTrue(drops.stream().anyMatch(s -> s.is(Items.IRON_INGOT)));
        assertTrue(drops.stream().anyMatch(s -> s.is(TestWorld.item("tfc_spirits:spirit_altar/granite"))));
    }

    @Test
    void altarFillsABucketWithHolyWater() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = scene(level);
        container(level, new BlockPos(2, 64, 0), SpiritType.LIGHT, 10);
        craft(player, new ItemStack(Items.BUCKET), TestWorld.stack("tfc_spirits:holy_staff"));
        assertEquals(1, results(level).size());
        assertTrue(results(level).get(0).is(TestWorld.item("tfc_spirits:holy_water_bucket")));
    }
}
