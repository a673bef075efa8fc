package net.bribevo.tfc_spirits.recipe;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.bribevo.tfc_spirits.TestWorld;
import org.junit.jupiter.api.Test;

/** The spirit altar's recipe codec, registered on the mod bus by ModRecipes, refuses a malformed recipe. */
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
}
