package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerPlayerEntity (and PlayerEntity): profile, server, world, game mode, equipment, network handler. */
public class class_3222 extends class_1297 {
    public final MinecraftServer field_13995;
    public class_3244 field_13987;
    public final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final class_3218 world;
    private final GameProfile profile;
    private class_1934 gameMode;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        this.field_13995 = server;
        this.world = world;
        this.profile = profile;
    }

    public GameProfile method_7334() { return profile; }
    public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }
    public UUID method_5667() { return profile.getId(); }
    public MinecraftServer method_5682() { return field_13995; }
    public class_3218 method_51469() { return world; }
    /**
     * The text goes to the connection as is; Minecraft wraps it in a game-message packet.
     */
    public void method_43496(class_2561 message) { field_13987.connection.send(message); }
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }

    /**
     * This only records the mode; Minecraft also updates abilities and tells clients.
     */
    public boolean method_7336(class_1934 gameMode) {
        if (this.gameMode == gameMode) return false;
        this.gameMode = gameMode;
        return true;
    }

    @Override
    public String toString() { return profile.getName() + "#" + method_5628(); }
}
