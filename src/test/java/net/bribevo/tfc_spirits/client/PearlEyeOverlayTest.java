/*
 * Tests the overlay shown while the local player looks at a spirit container with a given item in
 * the main hand. lookAtStatue places a granite shade statue at STATUE, writes the given spirits
 * into its tags, joins the client and aims the player at the statue. frame renders one GUI frame
 * and keeps only its texts. Each call to lookAtStatue asks TestWorld.level() for the level again
 * before it places the statue and fills it.
 */
package net.bribevo.tfc_spirits.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.spirit.SpiritContainer;
import net.bribevo.tfc_spirits.spirit.SpiritData;
import net.bribevo.tfc_spirits.spirit.SpiritType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import org.junit.jupiter.api.Test;

/** The pearl eye overlay lists the spirits of the container the local player looks at. */
class PearlEyeOverlayTest {
    /**
     * The player is put at z 3.5 facing this block, three blocks in front of it.
     */
    private static final BlockPos STATUE = new BlockPos(0, 64, 0);

    /** A shade statue holding {@code spirits} in a fresh level, and the local client joined, looking at it with {@code held}. */
    private static Minecraft lookAtStatue(String held, SpiritData... spirits) {
        ServerLevel level = TestWorld.level();
        level.setBlockAndUpdate(STATUE, TestWorld.block("tfc_spirits:shade_statue/granite").defaultBlockState());
        SpiritContainer statue = (SpiritContainer) level.getBlockEntity(STATUE);
        // The spirits go straight into the tag list. onSpiritsChanged follows so the block entity
        // is told its list changed.
        for (SpiritData spirit : spirits) statue.getSpiritTags().add(spirit.toTag());
        statue.onSpiritsChanged();
        Minecraft mc = Minecraft.getInstance();
        mc.join(TestWorld.server(), "Tester");
        // With no screen open, the frame is the plain in-game GUI.
        mc.setScreen(null);
        // Yaw 180 faces toward negative z, from z 3.5 back to the statue at z 0. Pitch 19 tilts
        // the view down onto the block at y 64.
        mc.player.moveTo(0.5, 64.0, 3.5, 180.0f, 19.0f);
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack(held));
        return mc;
    }

    private static List<String> frame(Minecraft mc) {
        return mc.renderGui(0, 0, 1.0f).texts();
    }

    @Test
    void pearlEyeShowsTheSpiritsOfTheStatueLookedAt() {
        Minecraft mc = lookAtStatue("tfc_spirits:pearl_eye",
                new SpiritData("Wisp", null, SpiritType.FEY, 12, false), new SpiritData("Tall Shade", null, SpiritType.DARK, 30, false));
        // Rendered directly rather than through frame, so the drawn entries with their colour and
        // position can be checked.
        GuiGraphics g = mc.renderGui(0, 0, 1.0f);
        assertEquals(List.of("Granite Shade Statue", "Wisp: 12", "Tall Shade: 30"), g.texts());
        // Entry 0 is the container's name, so entry 1 is the first spirit line.
        GuiGraphics.Drawn wisp = g.drawn.get(1);
        assertEquals(SpiritType.FEY.getColour(), wisp.color());
        // The expected y works out to 120 + 14 + 12 = 146. Changing the overlay's line spacing
        // changes this number.
        assertEquals(240 / 2 + 14 + 12, wisp.y());
    }

    @Test
    void overlayNeedsThePearlEyeOrAStatueOfAGodAndAContainerInView() {
        Minecraft mc = lookAtStatue("tfc_spirits:pearl_eye");
        // An empty container still shows its name, followed by a No spirits line.
        assertEquals(List.of("Granite Shade Statue", "No spirits"), frame(mc));
        mc.options.hideGui = true;
        assertEquals(List.of(), frame(mc));
        mc.options.hideGui = false;
        // Pitch -30 looks upward past the statue, so no container is in view.
        mc.player.setXRot(-30.0f);
        assertEquals(List.of(), frame(mc), "looking at the sky");
        // A holy staff shows nothing for a shade statue, even when the statue holds a spirit.
        mc = lookAtStatue("tfc_spirits:holy_staff", new SpiritData("Wisp", null, SpiritType.FEY, 12, false));
        assertEquals(List.of(), frame(mc), "a holy staff reads god statues only");
        // Any other item in hand shows nothing either.
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack("tfc:straw"));
        assertEquals(List.of(), frame(mc));
    }
}
