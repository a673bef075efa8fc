package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** Stand-in for Minecraft's ClientboundSoundPacket (host code, not rebuilt here): only what the mod calls. A sound played to one player. */
public record ClientboundSoundPacket(Holder<SoundEvent> sound, SoundSource source, double x, double y, double z, float volume, float pitch, long seed)
        implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
}
