package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.api.ProfileApi;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_2598;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

/**
 * Stand-in for the host, a Fabric dedicated server: loads the mods of fabric.mod.json (once per
 * process, as Fabric's loader does), starts a server, fires its events, and reads console lines:
 * "join NAME", "op NAME", "NAME: COMMAND", "stop", or a console command. With -Dfabric-api.datagen
 * it runs the data generators instead.
 */
public class Main {
    private static boolean modsLoaded;
    private static HttpServer profileApi;
    public final MinecraftServer server = new MinecraftServer();
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Set<String> ops = new HashSet<>();

    static {
        System.setProperty("log4j2.level", "INFO");
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty("fabric-api.datagen") != null) {
            datagen().run();
            return;
        }
        Main main = start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) main.handle(line);
        main.stop();
        if (profileApi != null) profileApi.stop(0);
    }

    public static FabricDataGenerator datagen() throws Exception {
        FabricDataGenerator generator = new FabricDataGenerator();
        for (Object entrypoint : entrypoints("fabric-datagen")) ((DataGeneratorEntrypoint) entrypoint).onInitializeDataGenerator(generator);
        return generator;
    }

    /** Starts a server; the Mojang profile API stand-in too, unless SkinFetcher is already pointed elsewhere. */
    public static Main start() throws Exception {
        if (System.getProperty("botjg.profileApi") == null) {
            profileApi = ProfileApi.start();
            String address = "http://127.0.0.1:" + profileApi.getAddress().getPort();
            System.setProperty("botjg.profileApi", address);
            System.setProperty("botjg.sessionServer", address);
        }
        // Each start makes a new server and dispatcher and registers commands on it again, but
        // initializers run only on the first.
        if (!modsLoaded) {
            for (Object entrypoint : entrypoints("main")) ((ModInitializer) entrypoint).onInitialize();
            modsLoaded = true;
        }
        Main main = new Main();
        // Registry access is null here, where Fabric passes a real one.
        CommandRegistrationCallback.EVENT.invoker().register(main.dispatcher, null, class_2170.class_5364.field_25421);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(main.server);
        return main;
    }

    private static List<Object> entrypoints(String key) throws Exception {
        JsonObject mod;
        try (Reader in = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(in).getAsJsonObject();
        }
        List<Object> found = new ArrayList<>();
        for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
            found.add(Class.forName(name.getAsString()).getConstructor().newInstance());
        }
        return found;
    }

    /** One console line. */
    public void handle(String line) {
        // A line that does not start with "join " or "op " runs as a player only if it has word
        // characters, a colon and a space: "Alex: say hi" runs "say hi" as Alex, and anything else
        // goes to the console.
        if (line.startsWith("join ")) join(line.substring(5));
        else if (line.startsWith("op ")) op(line.substring(3));
        else if (line.matches("\\w+: .*")) run(line.substring(0, line.indexOf(':')), line.substring(line.indexOf(':') + 2));
        else run(null, line);
    }

    /** A player connects: not op, at 0, 0, 0 in the overworld. */
    public class_3222 join(String name) {
        class_3222 player = new class_3222(server, server.method_30002(), new GameProfile(UUID.randomUUID(), name));
        player.field_13987 = new class_3244(server, new class_2535(class_2598.field_11941, name), player);
        server.method_3760().method_14571().add(player);
        server.method_30002().method_30771(player);
        // The packet sender is null here, unlike Fabric.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, server);
        return player;
    }

    public void op(String name) { ops.add(name.toLowerCase()); }

    /** Runs a command as that online player, or as the console (permission 4) when the name is null. */
    public void run(String playerName, String command) {
        class_3222 player = playerName == null ? null : server.method_3760().method_14566(playerName);
        if (playerName != null && player == null) {
            server.method_43496(class_2561.method_43470(playerName + " is not online"));
            return;
        }
        // Ops are kept in lowercase and player lookup ignores case, so after "op Alex" the line
        // "alex: say hi" runs at level 4; other players get 0.
        class_2168 source = new class_2168(server, player, player == null || ops.contains(playerName.toLowerCase()) ? 4 : 0);
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    /**
     * Only SERVER_STOPPING fires; players stay in the lists.
     */
    public void stop() { ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server); }
}
