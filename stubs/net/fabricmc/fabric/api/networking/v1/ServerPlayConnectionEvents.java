package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ServerPlayConnectionEvents: join. */
public final class ServerPlayConnectionEvents {
    /**
     * Fabric API also has INIT and DISCONNECT, absent here.
     */
    public static final Event<Join> JOIN = new Event<>(Join.class);

    public interface Join {
        void onPlayReady(class_3244 handler, PacketSender sender, MinecraftServer server);
    }
}
