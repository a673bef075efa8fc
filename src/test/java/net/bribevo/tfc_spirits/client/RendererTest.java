package net.bribevo.tfc_spirits.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.Tfc_spirits;
import net.bribevo.tfc_spirits.block.entity.SpiritAltarBlockEntity;
import net.bribevo.tfc_spirits.entity.DryadEntity;
import net.bribevo.tfc_spirits.entity.FairyEntity;
import net.bribevo.tfc_spirits.entity.HunchbackTrollEntity;
import net.bribevo.tfc_spirits.fey.FeyRelations;
import net.bribevo.tfc_spirits.registry.ModEntities;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** The mod's entity and block-entity renderers, as the level renderer draws them. */
class RendererTest {

    /**
     * One frame seen from the world origin (so vertices are in world coordinates): buffer by "render type texture".
     * Each texture of the mod that is drawn must be one of its assets.
     */
    private static Map<String, BufferBuilder> frame() {
        Map<String, BufferBuilder> drawn = new LinkedHashMap<>();
        Minecraft.getInstance().renderLevel(Vec3.ZERO, 0).buffers.forEach((type, buffer) -> {
            String texture = type.texture().getPath();
            if (type.texture().getNamespace().equals(Tfc_spirits.MODID))
                assertNotNull(RendererTest.class.getClassLoader().getResource("assets/tfc_spirits/" + texture), texture);
            drawn.put(type.name() + " " + texture.substring(9, texture.length() - 4), buffer);
        });
        return drawn;
    }

    private static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type) {
        T entity = type.create(level);
        entity.moveTo(0.5, 64, 0.5, 0, 0);
        entity.tickCount = 20;
        level.addFreshEntity(entity);
        return entity;
    }

    /** The centre of {@code count} vertices from {@code from} is at x, y, z. */
    private static void assertAt(double x, double y, double z, BufferBuilder buffer, int from, int count) {
        double[] c = new double[3];
        for (BufferBuilder.Vertex v : buffer.vertices.subList(from, from + count)) {
            c[0] += v.x / count;
            c[1] += v.y / count;
            c[2] += v.z / count;
        }
        assertTrue(new Vec3(c[0], c[1], c[2]).distanceTo(new Vec3(x, y, z)) < 1e-3, () -> c[0] + ", " + c[1] + ", " + c[2]);
    }

    @Test
    void everyEntityTypeIsDrawnByTheRendererTheModRegistered() {
        TestWorld.game();
        Map<String, Map<String, BufferBuilder>> drawn = new HashMap<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            String id = BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath();
            if (!BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals(Tfc_spirits.MODID)) continue;
            Entity entity = spawn(TestWorld.level(), type);
            assertNotNull(Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity), id);
            drawn.put(id, frame());
            // A GeckoLib entity plays the animation its controller picks, found by name in its animation file.
            if (entity instanceof GeoEntity geo && !drawn.get(id).isEmpty()) {
                assertNotNull(geo.getAnimatableInstanceCache().getManagerForId(entity.getId())
                        .getAnimationControllers().values().iterator().next().getCurrentAnimation(), id);
            }
        }
        // Fey stay hidden until revealed; projectiles and mines never show.
        for (String none : List.of("fairy", "dryad", "hungry_projectile", "mage_spell_projectile", "magic_mine")) {
            assertEquals(Map.of(), drawn.remove(none), none);
        }
        drawn.forEach((id, buffers) -> assertFalse(buffers.isEmpty(), id));
        // The shades: translucent model, then the glow layer over the same geo cube.
        for (String shade : List.of("tall_shade", "short_shade", "plague_shade", "creeping_shade")) {
            assertEquals(List.of("entity_translucent entity/tall_shade", "entity_translucent_emissive entity/tall_shade_glow"), List.copyOf(drawn.get(shade).keySet()), shade);
        }
        assertEquals(0xF000F0, drawn.get("tall_shade").get("entity_translucent_emissive entity/tall_shade_glow").vertices.get(0).light);
        assertEquals(List.of("entity_translucent entity/wisp", "entity_translucent entity/wisp_glow"), List.copyOf(drawn.get("wisp").keySet()));
        assertEquals(List.of("entity_cutout_no_cull entity/tangle_roots_a", "entity_cutout_no_cull entity/tangle_roots_b"),
                List.copyOf(drawn.get("tangle_roots").keySet()));
        assertTrue(drawn.get("troll_boulder").containsKey("solid block/stone"));
    }

    @Test
    void feyAreDrawnByHowFarTheyAreRevealed() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.player(level, new BlockPos(2, 64, 0));
        FairyEntity fairy = spawn(level, ModEntities.FAIRY.get());
        assertEquals(Map.of(), frame());
        player.attack(fairy);
        BufferBuilder faint = frame().get("entity_translucent entity/fairy");
        assertEquals(0x59FFFFFF, faint.vertices.get(0).color);
        // Once the fey are hostile to the player, a blow reveals the fairy in full.
        FeyRelations.get(level).adjust(player, FeyRelations.ATTACK_THRESHOLD);
        player.attack(fairy);
        assertEquals(0xFFFFFFFF, frame().get("entity_translucent entity/fairy").vertices.get(0).color);

        level = TestWorld.level();
        player = TestWorld.player(level, new BlockPos(2, 64, 0));
        DryadEntity dryad = spawn(level, ModEntities.DRYAD.get());
        assertEquals(Map.of(), frame());
        player.attack(dryad);
        // The head bone follows the dryad's look, turned at most 40 degrees and tipped at most 25.
        dryad.yHeadRot = dryad.yBodyRot + 60;
        dryad.setXRot(-40);
        assertEquals(0x59FFFFFF, frame().get("entity_translucent entity/dryad").vertices.get(0).color);
        GeoBone head = ((GeoEntityRenderer<?>) Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(dryad))
                .getGeoModel().getAnimationProcessor().getBone("Head");
        assertEquals(Math.toRadians(40), head.getRotY(), 1e-5);
        assertEquals(Math.toRadians(-25), head.getRotX(), 1e-5);
    }

    @Test
    void theTrollsLayerDrawsTheBlockItCarriesAtItsRockBone() {
        ServerLevel level = TestWorld.level();
        HunchbackTrollEntity troll = spawn(level, ModEntities.HUNCHBACK_TROLL.get());
        assertEquals(List.of("entity_cutout_no_cull entity/hunchback_troll"), List.copyOf(frame().keySet()));
        troll.setHeldBlockState(TestWorld.block("tfc:rock/raw/granite").defaultBlockState());
        // The torn-up block is drawn centred on the rock bone's pivot, 8 px above the troll's feet.
        assertAt(0.5, 64.5, 0.5, frame().get("solid block/rock/raw/granite"), 0, 24);
    }

    @Test
    void blockEntityRenderersDrawWhatTheBlocksHold() {
        ServerLevel level = TestWorld.level();
        for (int x = -1; x <= 3; x++)
            for (int z = -1; z <= 5; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), TestWorld.block("tfc:rock/raw/granite").defaultBlockState());
        ServerPlayer player = TestWorld.player(level, new BlockPos(-1, 64, 0));
        player.setYRot(-90);
        useOn(player, new BlockPos(0, 63, 0), TestWorld.stack("tfc_spirits:spirit_altar/granite"));
        useOn(player, new BlockPos(0, 63, 2), TestWorld.stack("tfc_spirits:respawn_totem/oak"));
        useOn(player, new BlockPos(0, 63, 4), TestWorld.stack("tfc_spirits:golden_brazier"));
        useOn(player, new BlockPos(2, 63, 4), TestWorld.stack("tfc_spirits:god_statue/maldor"));
        assertEquals(List.of("entity_cutout_no_cull block/statue_blacksmith"), List.copyOf(frame().keySet()));
        // Into the altar through its menu: a raw seal to the centre slot, a block to the north one.
        useOn(player, new BlockPos(0, 64, 0), ItemStack.EMPTY);
        for (ItemStack stack : List.of(TestWorld.stack("tfc_spirits:spirit_seal_raw"), new ItemStack(Items.SOUL_SAND))) {
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            player.containerMenu.quickMoveStack(player, SpiritAltarBlockEntity.SLOT_COUNT + 27 + player.getInventory().selected);
        }
        useOn(player, new BlockPos(0, 64, 2), TestWorld.stack("tfc:food/red_apple"));
        useOn(player, new BlockPos(0, 64, 4), new ItemStack(Items.IRON_INGOT, 2));
        useOn(player, new BlockPos(0, 64, 4), player.getMainHandItem());
        Map<String, BufferBuilder> drawn = frame();
        // Items lie flat just above the altar top, blocks sit on it.
        assertAt(0.5, 64.77, 0.5, drawn.get("item item/spirit_seal_raw"), 0, 24);
        assertAt(0.5, 64.9, 0.22, drawn.get("item block/soul_sand"), 0, 24);
        // The totem's food hangs on the side it faces, toward the player in the west.
        assertAt(0.34, 64.5, 2.5, drawn.get("item item/food/red_apple"), 0, 24);
        // The brazier's offerings fill its bowl from the north-west corner.
        assertAt(0.36, 64.52, 4.36, drawn.get("item item/iron_ingot"), 0, 24);
        assertAt(0.64, 64.53, 4.36, drawn.get("item item/iron_ingot"), 24, 24);
        assertAt(2.5, 64.25, 4.5, drawn.get("entity_cutout_no_cull block/statue_blacksmith"), 0, 24);
    }

    private static void useOn(ServerPlayer player, BlockPos pos, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        TestWorld.useOn(player, pos, InteractionHand.MAIN_HAND);
    }
}
