package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerPlayNetworkHandler: hands each packet to its player's connection. */
public class class_3244 {
    public final class_2535 connection;
    private final class_3222 player;

    public class_3244(MinecraftServer server, class_2535 connection, class_3222 player) {
        this.connection = connection;
        this.player = player;
    }

    public void method_14364(class_2596 packet) { connection.send(packet); }
    public class_3222 method_32311() { return player; }
}
