package net.bribevo.tfc_spirits.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.bribevo.tfc_spirits.Tfc_spirits;
import net.bribevo.tfc_spirits.fey.FeyStanding;

/** The mod's network payloads, registered on the mod bus. */
public final class ModNetwork {

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(AskFeyStandingPacket.TYPE, AskFeyStandingPacket.STREAM_CODEC, ModNetwork::handleAskFeyStanding);
    }

    /** The report goes back to the player who asked, as a chat message. */
    private static void handleAskFeyStanding(AskFeyStandingPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                FeyStanding.report(player);
            }
        });
    }

    /** Client to server: the Runestone asks for the sender's fey standing. It carries no data. */
    public record AskFeyStandingPacket() implements CustomPacketPayload {
        public static final Type<AskFeyStandingPacket> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath(Tfc_spirits.MODID, "ask_fey_standing"));
        public static final StreamCodec<ByteBuf, AskFeyStandingPacket> STREAM_CODEC = StreamCodec.unit(new AskFeyStandingPacket());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private ModNetwork() {}
}
