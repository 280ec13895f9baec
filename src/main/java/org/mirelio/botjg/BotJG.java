/*
 * Runs a Fabric mod that manages server-side bots: a `/bot` command tree (add, name, remove, chat)
 * creates, renames, removes and speaks as FakePlayer instances, each stored in the shared
 * activeBots map under its lowercased name. The server reference is captured when the server
 * starts, and the names saved in config/bots.json are then recreated. When the server stops, the
 * names are written back and every bot is removed. Packets sent to each player returned by
 * method_14571 keep current clients in step, and PlayerEvents calls addBotsForNewPlayer so that
 * players who join later also receive each existing bot.
 */
package org.mirelio.botjg;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2703;
import net.minecraft.class_3222;
import net.minecraft.class_5251;
import net.minecraft.class_7828;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BotJG implements ModInitializer {

    // Active bots keyed by lowercase name
    public static final Map<String, FakePlayer> activeBots = new ConcurrentHashMap<>();
    /**
     * Null until SERVER_STARTED fires. The tab-list helpers and addBotsForNewPlayer return early
     * while it is null, but the command handlers and loadBots use it directly.
     */
    private static MinecraftServer server;
    private static final Gson GSON = new Gson();

    /**
     * A relative path, resolved against the process working directory. It is set in onInitialize,
     * before any save or load can run.
     */
    private static Path botConfigPath;
    private static final Logger LOGGER = LogManager.getLogger("BotJG");
    /**
     * Offers the map's keys, so suggestions appear in lowercase; every handler lowercases its name
     * argument before lookup, so a suggested key always matches.
     */
    private static final SuggestionProvider<class_2168> BOT_NAME_SUGGESTIONS = (ctx, builder) -> {
        for (String name : activeBots.keySet()) {
            builder.suggest(name);
        }
        return builder.buildFuture();
    };

    /**
     * Builds a fresh list on each call from each bot's entity, in the map's iteration order, which
     * is not fixed.
     */
    public static List<class_3222> bots() {
        List<class_3222> bots = new ArrayList<>();
        for (FakePlayer fakePlayer : activeBots.values()) {
            bots.add(fakePlayer.getFakePlayer());
        }
        return bots;
    }

    /**
     * Stream.toList returns an unmodifiable snapshot, so callers can iterate it while bots are
     * added or removed.
     */
    public static List<FakePlayer> fakeBots() {
        return activeBots.values().stream().toList();
    }
    @Override
    public void onInitialize() {
        // Initialize config path
        botConfigPath = Path.of("config", "bots.json");
        // Load persisted bots
        ServerLifecycleEvents.SERVER_STARTED.register(serverInstance -> {
            // Stored before loadBots runs, because loadBots constructs FakePlayer instances with
            // this server and one of its worlds.
            server = serverInstance;
            loadBots();
        });

        // Order matters here: saveBots reads the names from activeBots, so it must run before the
        // map is emptied, or an empty JSON array would be written.
        ServerLifecycleEvents.SERVER_STOPPING.register(serverInstance -> {
            // Save bot names before shutdown
            saveBots();
            // Clean up fake players
            activeBots.values().forEach(fakePlayer -> {
                // Each removal is guarded separately, so one failing bot does not stop the
                // remaining bots from being removed.
                try {
                    fakePlayer.removeFromAllPlayers();
                } catch (Exception e) {
                    LOGGER.error("Error removing fake player during shutdown", e);
                }
            });
            // Clears whatever a failed removeFromAllPlayers left behind.
            activeBots.clear();
        });

        // Register player join event
        PlayerEvents.register();

        // Register commands
        CommandRegistrationCallback.EVENT.register((dispatcher, access, env) ->
                dispatcher.register(class_2170.method_9247("bot")
                        .requires(src -> src.method_9259(2))
                        .then(class_2170.method_9247("add")
                                .then(class_2170.method_9244("name", StringArgumentType.string())
                                        .suggests((ctx, builder) -> builder.buildFuture())
                                        .executes(this::addBot)))
                        .then(class_2170.method_9247("name")
                                .then(class_2170.method_9244("name", StringArgumentType.string())
                                        .suggests(BOT_NAME_SUGGESTIONS)
                                        .then(class_2170.method_9244("customName", StringArgumentType.greedyString())
                                                .executes(this::changeBotName))))
                        .then(class_2170.method_9247("remove")
                                .then(class_2170.method_9244("name", StringArgumentType.string())
                                        .suggests(BOT_NAME_SUGGESTIONS)
                                        .executes(this::removeBot)))
                        .then(class_2170.method_9247("chat")
                                .then(class_2170.method_9244("name", StringArgumentType.string())
                                        .suggests(BOT_NAME_SUGGESTIONS)
                                        .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                                                .executes(this::sendBotChat))))
                )
        );
    }
    /**
     * Broadcasts a plain text message to all connected players and console.
     */
    private static void broadcastToAll(MinecraftServer server, class_2561 message) {
        // Sends the same text to each player returned by method_14571, then to the server itself.
        for (class_3222 player : server.method_3760().method_14571()) {
            player.method_43496(message);
        }
        // Also send to console
        server.method_43496(message);
    }

    /**
     * Update bot display name
     */
    private int changeBotName(CommandContext<class_2168> context) throws CommandSyntaxException {
        // Lowercased to match the key form, e.g. 'Bob' finds the entry stored as 'bob'. This
        // command never changes the key, so later commands still address the bot by its original
        // name.
        String botKey = StringArgumentType.getString(context, "name").toLowerCase();
        // A greedy argument, so it takes the rest of the input including spaces, e.g. '/bot name
        // bob Mr Bob' gives 'Mr Bob'.
        String newDisplay = StringArgumentType.getString(context, "customName");

        // Find bot by key
        FakePlayer fp = activeBots.get(botKey);
        if (fp == null) {
            // Each handler reports failure with an error message and result 0, and success with
            // feedback and result 1.
            context.getSource().method_9213(class_2561.method_43470("Bot '" + botKey + "' not found!"));
            return 0;
        }

        // Get the bot's player entity
        class_3222 fake = fp.getFakePlayer();

        // Update display name (tab list + name tag)
        class_2561 displayComponent = class_2561.method_43470(newDisplay);
        // Only the display name changes. The profile name, used by saveBots and by the feedback
        // below, stays as it was, so a custom name is not persisted.
        fake.method_5665(displayComponent);

        // Send player list update to all clients
        class_2703 packet =
                new class_2703(class_2703.class_5893.field_29139, fake);

        // Only players online now receive this update packet.
        server.method_3760().method_14571().forEach(viewer ->
                viewer.field_13987.method_14364(packet)
        );

        // Log to command output
        context.getSource().method_9226(
                () -> class_2561.method_43470("Bot '" + fake.method_7334().getName() + "' display name changed to '" + newDisplay + "'"),
                true
        );

        return 1;
    }

    /**
     * Save bot names to bots.json
     */
    private static void saveBots() {
        // Profile names keep the case they were typed with, so a bot added as 'Bob' is saved as
        // 'Bob' although its key is 'bob'. Only IOException is caught and logged.
        try {
            // Save list of bot names instead of full profiles
            List<String> names = activeBots.values().stream()
                    .map(bot -> bot.getFakePlayer().method_7334().getName()).toList();

            // Creates the config directory if it is absent; writeString then replaces any existing
            // file content.
            Files.createDirectories(botConfigPath.getParent());
            Files.writeString(botConfigPath, GSON.toJson(names));
            LOGGER.info("[BotJG] Saved " + names.size() + " bots to " + botConfigPath);
        } catch (IOException e) {
            LOGGER.error("[BotJG] Failed to save bots", e);
        }
    }

    /**
     * Load bots from bots.json
     */
    private void loadBots() {
        // With no file, as on a first start, no bots are loaded.
        if (!Files.exists(botConfigPath)) return;

        try {
            String json = Files.readString(botConfigPath);
            Type listType = new TypeToken<List<String>>(){}.getType();
            // Gson returns null for empty input, which the next check turns into an early return.
            List<String> names = GSON.fromJson(json, listType);

            if (names == null) return;

            for (String name : names) {
                // Only create if not already exists
                if (!activeBots.containsKey(name.toLowerCase())) {
                    // Loaded bots are created in the world from method_30002 at 1, 1, 1, and are
                    // added to tab lists here without a call to spawnToAllPlayers, unlike addBot.
                    FakePlayer fp = new FakePlayer(server, server.method_30002(), name, 1, 1, 1);
                    activeBots.put(name.toLowerCase(), fp);
                    addBotToTabList(fp.getFakePlayer(), fp.getFakePlayer().method_7334());
                }
            }

            LOGGER.info("[BotJG] Loaded " + names.size() + " bots from " + botConfigPath);
        } catch (IOException e) {
            LOGGER.error("[BotJG] Failed to load bots", e);
        }
    }

    /**
     * Checks run in order, and each failure returns 0 with an error: name length, then an existing
     * bot with the same lowercased name, then an online player with that name.
     */
    private int addBot(CommandContext<class_2168> context) throws CommandSyntaxException {
        String botName = StringArgumentType.getString(context, "name");
        // The bounds are inclusive: 'Al' (2 characters) is rejected, while 'Ali' (3) and any
        // 16-character name pass.
        if (botName.length() > 16 || botName.length() < 3) {
            context.getSource().method_9213(class_2561.method_43470("Bot name must be between 3 and 16 characters long!"));
            return 0;
        }
        if (activeBots.containsKey(botName.toLowerCase())) {
            context.getSource().method_9213(class_2561.method_43470("Bot '" + botName + "' already exists!"));
            return 0;
        }
        // This lookup uses botName as typed, whereas the check above compared lowercased keys.
        if (server.method_3760().method_14566(botName) != null) {
            context.getSource().method_9213(class_2561.method_43470("Cannot create bot with the name of an online player!"));
            return 0;
        } else {
            // method_9207 throws CommandSyntaxException when the command source is not a player,
            // for example the console, so such a source gets the error before any bot is made.
            class_3222 sender = context.getSource().method_9207();
            // Create the bot first
            FakePlayer fakePlayer = new FakePlayer(server, context.getSource().method_9225(), botName, 1, 1, 1);
            // The key is lowercased like every lookup, while the FakePlayer keeps the name as
            // typed for its profile.
            activeBots.put(botName.toLowerCase(), fakePlayer);

            // Spawn the bot to all players
            fakePlayer.spawnToAllPlayers();
            // Teleport the bot to the player's location
            fakePlayer.teleport(sender.method_23317(), sender.method_23318(), sender.method_23321());

            // Add bot to tab list
            addBotToTabList(fakePlayer.getFakePlayer(), fakePlayer.getFakePlayer().method_7334());

            // The join text uses the profile name with a fixed text colour and reaches players and
            // the console through broadcastToAll.
            class_2561 message = class_2561.method_43470(fakePlayer.getEntity().method_7334().getName() + " joined the game")
                    .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(16776960)));
            // requireNonNull throws NullPointerException if the entity returns no server, instead
            // of passing null on.
            broadcastToAll(Objects.requireNonNull(fakePlayer.getEntity().method_5682()), message);

            context.getSource().method_9226(() -> class_2561.method_43470("Bot '" + botName + "' added to tab list!"), true);
            return 1;
        }
    }

    /**
     * The map entry is removed first, so a repeated /bot remove for the same name finds nothing
     * and reports 'not found'.
     */
    private int removeBot(CommandContext<class_2168> context) throws CommandSyntaxException {
        String botName = StringArgumentType.getString(context, "name");

        FakePlayer fakePlayer = activeBots.remove(botName.toLowerCase());
        if (fakePlayer == null) {
            context.getSource().method_9213(class_2561.method_43470("Bot '" + botName + "' not found!"));
            return 0;
        }

        // Remove from tab list
        removeBotFromTabList(fakePlayer.getFakePlayer().method_7334());

        // Remove from other players
        fakePlayer.removeFromAllPlayers();

        // The entity object stays reachable after removal, so its name and server can still be
        // read for the leave message.
        class_3222 player = fakePlayer.getFakePlayer();
        class_2561 message = class_2561.method_43470(player.method_7334().getName() + " left the game")
                .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(16776960)));
        broadcastToAll(player.method_5682(), message);

        context.getSource().method_9226(() -> class_2561.method_43470("Bot '" + botName + "' removed from tab list!"), true);
        return 1;
    }

    private int sendBotChat(CommandContext<class_2168> context) throws CommandSyntaxException {
        String botName = StringArgumentType.getString(context, "name");
        // A greedy argument, so the message can contain spaces.
        String message = StringArgumentType.getString(context, "message");

        FakePlayer fakePlayer = activeBots.get(botName.toLowerCase());
        if (fakePlayer == null) {
            context.getSource().method_9213(class_2561.method_43470("Bot '" + botName + "' not found!"));
            return 0;
        }

        // Get the bot's server player entity
        class_3222 bot = fakePlayer.getFakePlayer();

        // Chat message parameters for the bot (result unused)
        class_2556.method_44832(class_2556.field_11737, bot);

        // Send to all players
        for (class_3222 player : server.method_3760().method_14571()) {
            // The text goes only to players returned by method_14571, not to the console as
            // broadcastToAll would. It is built as '<', the bot's method_5797 string, '> ', then
            // the message.
            player.method_43496(
                    class_2561.method_43470("<" + bot.method_5797().getString() + "> " + message)
            );
        }

        context.getSource().method_9226(() -> class_2561.method_43470("Bot message sent!"), true);
        return 1;
    }

    /**
     * Builds one packet carrying both actions for the given entity and sends it to each current
     * player. It does nothing before the server has started.
     */
    private void addBotToTabList(class_3222 player, GameProfile botProfile) {
        if (server == null) {
            return;
        }

        // Create player info update packet to add bot to tab list
        class_2703 addPacket = new class_2703(
                EnumSet.of(
                        class_2703.class_5893.field_29136,
                        class_2703.class_5893.field_40700
                ),
                List.of(player)
        );

        for (class_3222 viewer : server.method_3760().method_14571()) {
            viewer.field_13987.method_14364(addPacket);
        }
    }

    private void removeBotFromTabList(GameProfile botProfile) {
        if (server == null) {
            return;
        }

        // The packet takes a list of ids, and only this bot's profile id is placed in it.
        List<UUID> uuidsToRemove = new ArrayList<>();
        uuidsToRemove.add(botProfile.getId());
        class_7828 removePacket = new class_7828(uuidsToRemove);

        for (class_3222 player : server.method_3760().method_14571()) {
            player.field_13987.method_14364(removePacket);
        }
    }

    /**
     * Send a bot to a player who just joined
     */
    public static void addBotsForNewPlayer(FakePlayer bot, class_3222 player) {
        // Returns before any packet is sent if there are no bots at all.
        if (server == null || activeBots.isEmpty()) return;

        // Send spawn packets for this bot
        bot.sendSpawnPackets(player);

        // Send this bot to the new player's tab list
        class_2703 addPacket = new class_2703(
                EnumSet.of(
                        class_2703.class_5893.field_29136,
                        class_2703.class_5893.field_40700
                ),
                List.of(bot.getFakePlayer())
        );

        // Sent only to the joining player, after the spawn packets above.
        player.field_13987.method_14364(addPacket);
    }
}
