package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

/** Stand-in for NeoForge's NeoForge (host code, not rebuilt here): only what the mod calls. */
public class NeoForge {
    /** The game bus (a real bus); mod-bus events are refused on it. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(c -> {
        if (IModBusEvent.class.isAssignableFrom(c)) throw new IllegalArgumentException(c + " is a mod bus event");
    }).build();
}
