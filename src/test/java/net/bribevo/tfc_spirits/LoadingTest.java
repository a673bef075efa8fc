/*
 * Checks with JUnit that the mod's content reaches the game's registries, that the mod class links
 * when client classes are absent, that the creative tab starts with the seal and holds two filled
 * bottles in a set order, that an old block id resolves to vanilla soul sand, and that data
 * generation writes the granite altar files. All but the class-linking test start the game through
 * TestWorld.game() first.
 */
package net.bribevo.tfc_spirits;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.bribevo.tfc_spirits.registry.ModFluids;
import net.bribevo.tfc_spirits.registry.ModItems;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loading, the creative tab, the legacy remap and data generation. */
class LoadingTest {

    /**
     * Builds the id in the mod's namespace, so callers pass only the path: "star" checks
     * tfc_spirits:star.
     */
    private static boolean has(Registry<?> registry, String path) {
        return registry.containsKey(ResourceLocation.fromNamespaceAndPath(Tfc_spirits.MODID, path));
    }

    @Test
    void modLoadsEverythingIntoTheRegistries() {
        // The game must be started before any registry is read; one sample id is checked per
        // registry.
        TestWorld.game();
        assertTrue(has(BuiltInRegistries.BLOCK, "spirit_altar/granite"));
        assertTrue(has(BuiltInRegistries.ITEM, "spirit_seal"));
        assertTrue(has(BuiltInRegistries.BLOCK_ENTITY_TYPE, "golden_brazier"));
        assertTrue(has(BuiltInRegistries.FLUID, "holy_water"));
        assertTrue(has(BuiltInRegistries.ENTITY_TYPE, "celestial_snake"));
        assertTrue(has(BuiltInRegistries.MENU, "spirit_altar_menu"));
        assertTrue(has(BuiltInRegistries.RECIPE_TYPE, "sacrifice"));
        assertTrue(has(BuiltInRegistries.RECIPE_SERIALIZER, "fey_trade"));
        assertTrue(has(BuiltInRegistries.STRUCTURE_TYPE, "fairy_ring"));
        assertTrue(has(BuiltInRegistries.PARTICLE_TYPE, "star"));
        assertTrue(has(BuiltInRegistries.CREATIVE_MODE_TAB, "tfc_spirits_tab"));
        // The COMMON config was loaded and read by the mod's listener before commonSetup.
        assertEquals(42, Config.magicNumber);
        assertTrue(Config.items.contains(net.minecraft.world.item.Items.IRON_INGOT));
    }

    @Test
    void modClassLinksOnADedicatedServerWithoutTheClientClasses() {
        // A dedicated server has no net.minecraft.client classes, and the game bus reads every
        // method the mod class declares when the mod registers itself.
        ClassLoader server = new ClassLoader(LoadingTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Every client class lookup fails here, as on a dedicated server, so any reference
                // to one from the mod class surfaces as an error.
                if (name.startsWith("net.minecraft.client.")) throw new ClassNotFoundException(name);
                // Only the mod class itself is defined by this loader, so its references resolve
                // through the rule above while everything else comes from the parent.
                if (!name.equals(Tfc_spirits.class.getName())) return super.loadClass(name, resolve);
                // A loader may define a name only once, so a repeat request returns the copy
                // already defined.
                if (findLoadedClass(name) != null) return findLoadedClass(name);
                try (var in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] bytes = in.readAllBytes();
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (java.io.IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        // Passing false skips static initializers; getDeclaredMethods then resolves the types in
        // the method signatures, which is where a client type would fail.
        assertDoesNotThrow(() -> Class.forName(Tfc_spirits.class.getName(), false, server).getDeclaredMethods());
    }

    @Test
    void creativeTabListsTheItemsAndFilledBottles() {
        TestWorld.game();
        CreativeModeTab tab = ModItems.TFC_SPIRITS_TAB.get();
        // The display items are only filled after this call.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        List<ItemStack> items = tab.getDisplayItems();
        assertTrue(items.get(0).is(ModItems.SPIRIT_SEAL.get()));
        List<FluidStack> bottled = items.stream()
                .filter(s -> s.is(TestWorld.item("tfc:silica_glass_bottle")))
                .map(s -> s.getCapability(Capabilities.FluidHandler.ITEM).getFluidInTank(0)).toList();
        // Exactly two bottles are expected, holy water first and death water second, so the tab's
        // order matters.
        assertEquals(2, bottled.size());
        assertEquals(ModFluids.HOLY_WATER_SOURCE.get(), bottled.get(0).getFluid());
        assertEquals(ModFluids.DEATH_WATER_SOURCE.get(), bottled.get(1).getFluid());
    }

    @Test
    void legacyDeathSandResolvesToSoulSand() {
        TestWorld.game();
        // assertSame checks identity: both the block and the item lookups of the old id must
        // return the vanilla instances themselves.
        assertSame(Blocks.SOUL_SAND, TestWorld.block("tfc_spirits:death_sand"));
        assertSame(net.minecraft.world.item.Items.SOUL_SAND, TestWorld.item("tfc_spirits:death_sand"));
    }

    @Test
    void dataGenerationWritesTheAltarModels(@TempDir Path out) throws Exception {
        // The files are written into a JUnit temporary directory, and the paths below are relative
        // to the mod's assets folder.
        TestWorld.game().runData(out);
        Path assets = out.resolve("assets/tfc_spirits");
        // The blockstate must point at the mod's granite altar model, the model must use TFC's
        // smooth granite texture, and the item model only has to exist.
        assertTrue(Files.readString(assets.resolve("blockstates/spirit_altar/granite.json")).contains("tfc_spirits:block/spirit_altar/granite"));
        assertTrue(Files.readString(assets.resolve("models/block/spirit_altar/granite.json")).contains("tfc:block/rock/smooth/granite"));
        assertTrue(Files.exists(assets.resolve("models/item/spirit_altar/granite.json")));
    }
}
