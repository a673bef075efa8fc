/*
 * Tests two client screens that open over menus the server player opens: the spirit altar's
 * essence counters with their tooltip, and the divine compass's god list with its buttons.
 * localPlayer lays a granite floor under y 64 and joins the client, with its player standing at
 * (-1, 64, 0), so item uses from there reach the blocks around the origin. Each test drives the
 * server player through TestWorld helpers, then reads what mc.screen renders or what the menu
 * stores on the compass. leave clears the screen after every test, so no screen is still open when
 * the next test begins.
 */
package net.bribevo.tfc_spirits.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.gui.DivineCompassMenu;
import net.bribevo.tfc_spirits.item.DivineCompassItem;
import net.bribevo.tfc_spirits.spirit.God;
import net.bribevo.tfc_spirits.spirit.SpiritContainer;
import net.bribevo.tfc_spirits.spirit.SpiritData;
import net.bribevo.tfc_spirits.spirit.SpiritType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The spirit altar and divine compass screens, opened over the menus the player opens on the server. */
class ScreenTest {
    /**
     * This one client instance is shared by every test, which is why leave resets its screen.
     */
    private final Minecraft mc = Minecraft.getInstance();

    /** The local client joined in the level, its player on the server standing west of the origin on rock. */
    private static ServerPlayer localPlayer(ServerLevel level) {
        // x and z each run from -1 to 2, a 4 by 4 floor of 16 rock blocks one level below the
        // player's feet.
        for (int x = -1; x <= 2; x++)
            for (int z = -1; z <= 2; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), TestWorld.block("tfc:rock/raw/granite").defaultBlockState());
        return TestWorld.joined(new BlockPos(-1, 64, 0));
    }

    @AfterEach
    void leave() {
        mc.setScreen(null);
    }

    @Test
    void altarScreenShowsTheEssenceNearby() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = localPlayer(level);
        // Two statues, one east at x 2 and one south at z 2. Both lie within the 9x9 area around
        // the altar that the tooltip names.
        for (BlockPos pos : List.of(new BlockPos(2, 64, 0), new BlockPos(0, 64, 2))) {
            level.setBlockAndUpdate(pos, TestWorld.block("tfc_spirits:shade_statue/granite").defaultBlockState());
            // The statue at x 2 gets a FEY spirit worth 12 and the other a DARK spirit worth 30.
            // These are the 12 and 30 the counters must later show.
            SpiritType type = pos.getX() == 2 ? SpiritType.FEY : SpiritType.DARK;
            ((SpiritContainer) level.getBlockEntity(pos)).getSpiritTags().add(new SpiritData("Spirit", null, type, type == SpiritType.FEY ? 12 : 30, false).toTag());
        }
        player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack("tfc_spirits:spirit_altar/granite"));
        // The first use places the altar on the floor at (0, 64, 0). The second use, on the altar
        // itself, opens its menu.
        TestWorld.useOn(player, new BlockPos(0, 63, 0), InteractionHand.MAIN_HAND);
        TestWorld.useOn(player, new BlockPos(0, 64, 0), InteractionHand.MAIN_HAND);
        assertInstanceOf(SpiritAltarScreen.class, mc.screen);
        // The counters stay at zero until the server has ticked the menu once.
        assertEquals(List.of("0", "0", "0", "0"), mc.renderGui(0, 0, 0).texts());
        // The server recounts the essence around the altar as it ticks the player's menu.
        TestWorld.tick(1);
        // The screen is 176 by 221 and centred, so left and top are its corner. The mouse point
        // below lies over the Light counter, as the tooltip check confirms.
        int left = (mc.guiWidth - 176) / 2, top = (mc.guiHeight - 221) / 2;
        GuiGraphics g = mc.renderGui(left + 40, top + 100, 0);
        assertEquals(List.of("12", "30", "0", "0"), g.texts());
        // The 12 is centred on x left + 46, spanning 6 px either side, from top + 41 down to top +
        // 50, and drawn in the FEY colour.
        assertEquals(new GuiGraphics.Drawn("text", "12", left + 46 - 6, top + 41, left + 46 + 6, top + 50, SpiritType.FEY.getColour()),
                g.drawn.stream().filter(d -> "12".equals(d.what())).findFirst().orElseThrow());
        // Hovering a counter names its essence.
        assertEquals(List.of("Light", "0 nearby (9x9 blocks)"), g.drawn.get(g.drawn.size() - 1).what());
        assertEquals("tooltip", g.drawn.get(g.drawn.size() - 1).kind());
    }

    @Test
    void compassScreenSendsTheChosenGodToTheMenu() {
        ServerPlayer player = localPlayer(TestWorld.level());
        player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack("tfc_spirits:divine_compass"));
        TestWorld.use(player, InteractionHand.MAIN_HAND);
        DivineCompassScreen screen = assertInstanceOf(DivineCompassScreen.class, mc.screen);
        List<String> labels = mc.renderGui(0, 0, 0).texts();
        // Each label is cut at its first comma so only the god names are compared. The last label
        // is the screen title.
        assertEquals(List.of("Esret", "Argon", "Maldor", "Typhon", "Venusia", "Nessus", "Gwanador", "Divine Compass"),
                labels.stream().map(s -> s.split(",")[0]).toList());
        assertTrue(labels.contains("Maldor, Smithing - Wednesday"));
        // Maldor's is the third button, 20 px below the second.
        int left = (mc.guiWidth - 176) / 2 + 13, top = (mc.guiHeight - 176) / 2 + 24;
        // A click 5 px into the third button (index 2, 40 px down) is accepted, and the menu
        // records Maldor as the target of the compass in hand.
        assertTrue(screen.mouseClicked(left + 5, top + 2 * 20 + 5, 0));
        assertEquals(God.MALDOR, DivineCompassItem.targetOf(player.getMainHandItem()));
        // Once the compass reaches the client, the god it seeks is marked.
        mc.tick();
        assertTrue(mc.renderGui(0, 0, 0).texts().contains("> Maldor, Smithing - Wednesday"));
    }

    @Test
    void compassMenuTakesOnlyGodsAndOnlyWithTheCompassInHand() {
        ServerPlayer player = localPlayer(TestWorld.level());
        player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack("tfc_spirits:divine_compass"));
        TestWorld.use(player, InteractionHand.MAIN_HAND);
        DivineCompassMenu menu = (DivineCompassMenu) player.containerMenu;
        // God.values().length and -1 lie just outside the accepted button ids, 0 through the
        // number of gods minus one. Both are refused.
        assertFalse(menu.clickMenuButton(player, God.values().length));
        assertFalse(menu.clickMenuButton(player, -1));
        // A click at the screen's corner hits no button.
        assertFalse(mc.screen.mouseClicked(0, 0, 0));
        // After these refusals the compass still has no target.
        assertNull(DivineCompassItem.targetOf(player.getMainHandItem()));
        // In the off hand it still works; with no compass in hand the menu is no longer valid and refuses.
        player.setItemInHand(InteractionHand.OFF_HAND, player.getMainHandItem());
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // With the compass only in the off hand, a valid id is accepted and written to that
        // off-hand stack.
        assertTrue(menu.clickMenuButton(player, God.NESSUS.ordinal()));
        assertEquals(God.NESSUS, DivineCompassItem.targetOf(player.getOffhandItem()));
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        // With no compass in either hand, the menu fails stillValid and refuses even a valid god.
        assertFalse(menu.stillValid(player));
        assertFalse(menu.clickMenuButton(player, God.ESRET.ordinal()));
    }
}
