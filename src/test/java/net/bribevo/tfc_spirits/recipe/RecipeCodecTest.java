package net.bribevo.tfc_spirits.recipe;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.registry.ModItems;
import net.bribevo.tfc_spirits.spirit.God;
import net.bribevo.tfc_spirits.spirit.SpiritType;
import org.junit.jupiter.api.Test;

/** The three recipe types decode from JSON through the serializers that ModRecipes registered on the mod bus. */
class RecipeCodecTest {

    private static DataResult<? extends Recipe<?>> decode(String type, String json) {
        TestWorld.game();
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.fromNamespaceAndPath("tfc_spirits", type));
        return serializer.codec().codec().parse(JsonOps.INSTANCE, JsonParser.parseString(json));
    }

    @Test
    void decodesEachRecipeTypeAndRefusesAMalformedOne() {
        SpiritAltarRecipe altar = (SpiritAltarRecipe) decode("spirit_altar", """
                {"center":{"item":"tfc_spirits:spirit_seal"},"top":{"item":"minecraft:bone"},"left":{"item":"minecraft:stick"},
                 "right":{"item":"minecraft:stick"},"bottom":{"item":"minecraft:stick"},
                 "essence":{"type":"dark","amount":40},"result":{"item":"tfc_spirits:greater_spirit_seal"}}""").getOrThrow();
        assertEquals(SpiritType.DARK, altar.getEssenceType());
        assertEquals(40, altar.getEssenceAmount());
        assertTrue(altar.getIngredients().get(0).test(new ItemStack(ModItems.SPIRIT_SEAL.get())));
        assertTrue(altar.getPreviewResult().is(ModItems.GREATER_SPIRIT_SEAL.get()));

        SacrificeRecipe sacrifice = (SacrificeRecipe) decode("sacrifice", """
                {"god":"argon","ingredient":{"item":"minecraft:bone"},"essence":4}""").getOrThrow();
        assertEquals(God.ARGON, sacrifice.getGod());
        assertEquals(4, sacrifice.getEssence());
        assertTrue(sacrifice.getIngredient().test(TestWorld.stack("minecraft:bone")));

        FeyTradeRecipe trade = (FeyTradeRecipe) decode("fey_trade", """
                {"ingredients":[{"item":"minecraft:stick"}],"result":[{"item":"tfc_spirits:silvery_string"}],
                 "min_standing":10,"standing_change":2}""").getOrThrow();
        assertEquals(10, trade.getMinStanding());
        assertEquals(2, trade.getStandingChange());
        assertTrue(trade.getResults().get(0).is(ModItems.SILVERY_STRING.get()));

        // A negative essence amount and an unknown spirit type are refused, not defaulted.
        assertTrue(decode("spirit_altar", """
                {"center":{"item":"minecraft:bone"},"essence":{"type":"nonsense","amount":-1},
                 "result":{"item":"minecraft:bone"}}""").isError());
    }
}
