package net.bribevo.tfc_spirits.recipe;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.bribevo.tfc_spirits.TestWorld;
import org.junit.jupiter.api.Test;

/** The recipe codecs, registered on the mod bus by ModRecipes: the spirit altar's refuses a malformed recipe; a decoded fey trade counts its sets. */
class RecipeCodecTest {

    @Test
    void refusesAMalformedRecipe() {
        TestWorld.game();
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.fromNamespaceAndPath("tfc_spirits", "spirit_altar"));
        // A negative essence amount and an unknown spirit type are refused, not defaulted.
        assertTrue(serializer.codec().codec().parse(JsonOps.INSTANCE, JsonParser.parseString("""
                {"center":{"item":"minecraft:bone"},"essence":{"type":"nonsense","amount":-1},
                 "result":{"item":"minecraft:bone"}}""")).isError());
    }

    @Test
    void aTradesTagLeavesTheItemItsNarrowerIngredientNeeds() {
        TestWorld.game();
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.fromNamespaceAndPath("tfc_spirits", "fey_trade"));
        FeyTradeRecipe trade = (FeyTradeRecipe) serializer.codec().codec().parse(JsonOps.INSTANCE, JsonParser.parseString("""
                {"ingredients":[{"tag":"minecraft:saplings"},{"item":"tfc:wood/sapling/oak"}]}""")).getOrThrow();
        SimpleContainer offering = new SimpleContainer(2);
        offering.setItem(0, TestWorld.stack("tfc:wood/sapling/oak"));
        offering.setItem(1, TestWorld.stack("tfc:wood/sapling/birch"));
        assertEquals(1, trade.multiplicityIn(offering));
    }
}
