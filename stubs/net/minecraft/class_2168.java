package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerCommandSource: a player (or, when null, the console) and a permission level. */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public boolean method_9259(int level) { return this.level >= level; }
    public class_3218 method_9225() { return player == null ? server.method_30002() : player.method_51469(); }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * This sets red on the given text itself, where Minecraft sends a red copy.
     */
    public void method_9213(class_2561 message) { method_9226(() -> message.method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xFF5555))), false); }

    /**
     * broadcastToOps is ignored; Minecraft also relays such feedback to operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        if (player == null) server.method_43496(feedback.get());
        else player.method_43496(feedback.get());
    }
}
