package net.bribevo.tfc_spirits;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLoader;

/** Boots the mod once through the stand-in loader and sets scenes in fresh levels, acting as a player does. */
public final class TestWorld {

    public static StandInLoader game() {
        return StandInLoader.boot();
    }

    public static MinecraftServer server() {
        return game().server;
    }

    /** A fresh, empty overworld that replaces the server's previous one. */
    public static ServerLevel level() {
        ServerLevel level = new ServerLevel(server(), Level.OVERWORLD, 0L);
        server().addLevel(level);
        return level;
    }

    /** A survival player standing at {@code pos} in the level. */
    public static ServerPlayer player(ServerLevel level, BlockPos pos) {
        ServerPlayer player = new ServerPlayer(server(), level, "Tester");
        player.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0f, 0.0f);
        level.addFreshEntity(player);
        return player;
    }

    /** The local client joined again, its player on the server standing at {@code pos} in the current overworld. */
    public static ServerPlayer joined(BlockPos pos) {
        Minecraft.getInstance().join(server(), "Tester");
        ServerPlayer player = Minecraft.getInstance().serverPlayer();
        player.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0f, 0.0f);
        return player;
    }

    public static Block block(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
    }

    public static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    public static ItemStack stack(String id) {
        return new ItemStack(item(id));
    }

    /** The player right-clicks the top face of the block at {@code pos} with what it holds in {@code hand}. */
    public static InteractionResult useOn(ServerPlayer player, BlockPos pos, InteractionHand hand) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        return player.gameMode.useItemOn(player, player.serverLevel(), player.getItemInHand(hand), hand, hit);
    }

    /** The player right-clicks the air with what it holds in {@code hand}. */
    public static InteractionResult use(ServerPlayer player, InteractionHand hand) {
        return player.gameMode.useItem(player, player.serverLevel(), player.getItemInHand(hand), hand);
    }

    /** Runs {@code ticks} server ticks. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server().tickServer();
    }

    private TestWorld() {}
}
