/*
 * Drives the divine compass end to end: shrine() lays a basalt patch and places a god's shrine
 * structure, withCompass() joins the local client and arms its server player, and a use followed
 * by choose() opens the compass menu and sends a god's ordinal as a button click. The tests then
 * read the stored target and position from the stack's custom data, read the needle angle on the
 * client, and move the server player to check that the compass searches again, or drops its
 * position once out of range.
 */
package net.bribevo.tfc_spirits.item;

import static org.junit.jupiter.api.Assertions.*;

import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.gui.DivineCompassMenu;
import net.bribevo.tfc_spirits.spirit.God;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;

/** The divine compass, set through its god menu, aims at the nearest generated shrine of that god. */
class DivineCompassTest {

    /** Generates the god's shrine on a flat rock patch in the chunk. */
    private static void shrine(ServerLevel level, God god, int chunkX, int chunkZ) {
        // Every block of the chunk's 16x16 area at height 70 becomes raw basalt, giving the
        // structure solid ground; placement must report a valid start or the test fails here.
        ChunkPos chunk = new ChunkPos(chunkX, chunkZ);
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                level.setBlockAndUpdate(new BlockPos(chunk.getMinBlockX() + x, 70, chunk.getMinBlockZ() + z),
                        TestWorld.block("tfc:rock/raw/basalt").defaultBlockState());
        var structure = level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                .get(ResourceLocation.fromNamespaceAndPath("tfc_spirits", "shrine/" + god.getSerializedName()));
        assertTrue(level.placeStructure(structure, chunk).isValid());
    }

    /** The local client joined again, its player on the server standing at {@code at} with a compass in hand. */
    private static ServerPlayer withCompass(BlockPos at) {
        ServerPlayer player = TestWorld.joined(at);
        player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack("tfc_spirits:divine_compass"));
        return player;
    }

    /** The client picks a god in the open compass menu: the button click goes to the server's menu. */
    private static void choose(ServerPlayer player, int button) {
        // The button index is the god's ordinal, sent for the server player's open container, so
        // the compass menu must already be open.
        Minecraft.getInstance().gameMode.handleInventoryButtonClick(player.containerMenu.containerId, button);
    }

    private static CompoundTag tag(ItemStack stack) {
        // A stack with no custom data yields an empty tag, so contains() is false and getLong()
        // reads 0 instead of failing.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    @Test
    void compassFindsTheNearestShrineOfTheChosenGodAndPointsAtIt() {
        ServerLevel level = TestWorld.level();
        // Block (64,-40) lies in chunk (4,-3): the Maldor shrines are 3 and 15 chunks away and the
        // Argon shrine only 1, so choosing Maldor must skip the nearer Argon shrine and store
        // chunk (4,0), whose minimum block is (64,0,0).
        shrine(level, God.MALDOR, 4, 0);
        shrine(level, God.MALDOR, 4, 12);
        shrine(level, God.ARGON, 4, -4);
        ServerPlayer player = withCompass(new BlockPos(64, 71, -40));
        TestWorld.use(player, InteractionHand.MAIN_HAND);
        // Using the compass opens its menu, which choose() relies on.
        assertInstanceOf(DivineCompassMenu.class, player.containerMenu);
        choose(player, God.MALDOR.ordinal());
        ItemStack compass = player.getMainHandItem();
        assertEquals(God.MALDOR, DivineCompassItem.targetOf(compass));
        assertEquals(new BlockPos(64, 0, 0), BlockPos.of(tag(compass).getLong(DivineCompassItem.TAG_POS)));

        Minecraft mc = Minecraft.getInstance();
        // One client tick runs before the client player is placed and its held stack and needle
        // property are read.
        mc.tick();
        mc.player.moveTo(64.5, 71, -39.5, 0.0f, 0.0f);
        ItemStack held = mc.player.getMainHandItem();
        var needle = ItemProperties.getProperty(held, ResourceLocation.fromNamespaceAndPath("tfc_spirits", "angle"));
        // Facing yaw 0 with the shrine due south at z 0 reads 0.5; turning to yaw -90 shifts the
        // needle a quarter turn to 0.75.
        assertEquals(0.5f, needle.call(held, mc.level, mc.player, 0), 1e-4f, "the shrine straight ahead");
        mc.player.setYRot(-90.0f);
        assertEquals(0.75f, needle.call(held, mc.level, mc.player, 0), 1e-4f, "the holder turned to the east");

        // z 160.5 lies in chunk 10, 2 chunks from the shrine at chunk 12 and 10 from the one at
        // chunk 0, so after the ticks the stored position becomes (64,0,192).
        player.moveTo(64.5, 71, 160.5, 0.0f, 0.0f);
        TestWorld.tick(40);
        assertEquals(new BlockPos(64, 0, 192), BlockPos.of(tag(compass).getLong(DivineCompassItem.TAG_POS)), "re-searched once far enough away");
    }

    @Test
    void compassFindsNoShrineOfAnotherGodNorOneOutOfRange() {
        ServerLevel level = TestWorld.level();
        // Only a Nessus shrine exists, in the player's own chunk; Typhon is stored by its
        // serialized name with no position, and switching to Nessus then finds one.
        shrine(level, God.NESSUS, 0, 0);
        ServerPlayer player = withCompass(new BlockPos(8, 71, 8));
        TestWorld.use(player, InteractionHand.MAIN_HAND);
        choose(player, God.TYPHON.ordinal());
        CompoundTag tag = tag(player.getMainHandItem());
        assertEquals("typhon", tag.getString(DivineCompassItem.TAG_TARGET));
        assertFalse(tag.contains(DivineCompassItem.TAG_POS), "no typhon shrine was generated");
        choose(player, God.NESSUS.ordinal());
        assertTrue(tag(player.getMainHandItem()).contains(DivineCompassItem.TAG_POS));

        // z 16*120+8.5 lies in chunk 120, which the assertion message puts beyond 100 chunks, so
        // the stored position is removed after the ticks.
        player.moveTo(8.5, 71, 16 * 120 + 8.5, 0.0f, 0.0f);
        TestWorld.tick(40);
        assertFalse(tag(player.getMainHandItem()).contains(DivineCompassItem.TAG_POS), "beyond 100 chunks");
    }
}
