/*
 * Exercises the mod end to end. Each test gets a freshly started host with Alice, who is op, and
 * Bob, who is not. Bot commands go in through host.run, sent as a named player or as the console
 * (null). The test then checks BotJG.activeBots, the host's player and entity lists, and the text
 * each player's connection recorded. Bots are looked up under their lower-cased name. A test that
 * stops the host must start another before it ends, because the after-each step stops whatever
 * host holds.
 */
package org.mirelio.botjg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_4050;
import net.minecraft.server.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the mod through the stand-in server, as its console lines do: Alice is op, Bob is not. */
class BotJGTest {
    private static final Path SAVED = Path.of("config", "bots.json");
    private Main host;
    private class_3222 alice, bob;

    @BeforeEach
    void start() throws Exception {
        // Deleted before the start so that bots saved when an earlier test's host stopped are not
        // restored into this one.
        Files.deleteIfExists(SAVED);
        host = Main.start();
        alice = host.join("Alice");
        // Only Alice is made op; botCommandNeedsLevelTwo relies on Bob having no op level.
        host.op("Alice");
        bob = host.join("Bob");
    }

    @AfterEach
    void stop() { host.stop(); }

    /**
     * Returns the bot under the lower-cased key, which may be a bot made earlier: adding "STEVE"
     * after "Steve" gives back the existing Steve. Returns null when no bot has that key.
     */
    private FakePlayer add(String name) {
        host.run("Alice", "bot add " + name);
        return BotJG.activeBots.get(name.toLowerCase());
    }

    /**
     * Joins every recorded line with newlines, so contains() searches the whole history of that
     * connection.
     */
    private static String seen(class_3222 player) { return String.join("\n", player.field_13987.connection.received); }

    /**
     * Gives the newest line; on an empty list get(-1) throws IndexOutOfBoundsException.
     */
    private static String last(List<String> received) { return received.get(received.size() - 1); }

    /**
     * Checks both Alice and Bob, and uses the text as the failure message; players who join later
     * are not covered.
     */
    private void assertSeenByAll(String text) {
        for (class_3222 viewer : List.of(alice, bob)) assertTrue(seen(viewer).contains(text), text);
    }

    @Test
    void botCommandNeedsLevelTwo() {
        // Bob lacks op, so the bot command is expected to be unknown to him: his last line is the
        // unknown-command reply and no bot is made.
        host.run("Bob", "bot add Steve");
        assertTrue(last(bob.field_13987.connection.received).startsWith("Unknown or incomplete command"));
        assertTrue(BotJG.activeBots.isEmpty());
    }

    @Test
    void addMakesTheBotAtTheSenderAndShowsItToAll() {
        // The bot's method_24515 must equal the coordinates given to Alice's method_5814, which is
        // how the test checks that a bot appears where its sender stands.
        alice.method_5814(5, 64, -3);
        FakePlayer steve = add("Steve");
        assertEquals(new class_2338(5, 64, -3), steve.getEntity().method_24515());
        assertTrue(host.server.method_3760().method_14571().contains(steve.getEntity()));
        // Each expected string must match, character for character, a line recorded by both
        // Alice's and Bob's connections.
        assertSeenByAll("class_2604[entity=" + steve.getEntity());
        assertSeenByAll("class_2739[id=" + steve.getEntityId() + ", trackedValues=[class_7834[id=2, value=Steve]]]");
        assertSeenByAll("class_2703[actions=[field_29136, field_40700], players=[" + steve.getEntity() + " as Steve]]");
        assertSeenByAll("Steve joined the game [#FFFF00]");
        // The join message also goes to the console, not only to players.
        assertTrue(host.server.console.contains("Steve joined the game [#FFFF00]"));
    }

    @Test
    void addRefusesBadNamesAndTheConsole() {
        add("Steve");
        // Trace: "ab" has 2 characters (< 3) and "abcdefghijklmnopq" has 17 (> 16). "STEVE"
        // collides with "steve" ignoring case, and "bob" with the online player Bob.
        for (String[] refused : new String[][] {{"ab", "between 3 and 16"}, {"abcdefghijklmnopq", "between 3 and 16"},
                {"STEVE", "already exists"}, {"bob", "name of an online player"}}) {
            add(refused[0]);
            assertTrue(last(alice.field_13987.connection.received).contains(refused[1]), refused[0]);
        }
        // The console has no position to place a bot at, so add is refused for a null sender.
        host.run(null, "bot add Console");
        assertEquals("A player is required to run this command here [#FF5555]", last(host.server.console));
        assertEquals(Set.of("steve"), BotJG.activeBots.keySet());
        // 3 = Alice, Bob and Steve; none of the refused names joined.
        assertEquals(3, host.server.method_3760().method_14571().size());
    }

    @Test
    void nameChangesTheDisplayName() {
        FakePlayer steve = add("Steve");
        // Everything after the bot name becomes the display name, so "Mr Steve" keeps its space.
        host.run("Alice", "bot name steve Mr Steve");
        assertEquals("Mr Steve", steve.getEntity().method_5797().getString());
        assertSeenByAll("class_2703[actions=[field_29139], players=[" + steve.getEntity() + " as Mr Steve]]");
        host.run("Alice", "bot name Nobody x");
        // The not-found reply of name shows the lower-cased key ('nobody'), while remove and chat
        // below echo the name as typed ('STEVE', 'Nobody').
        assertEquals("Bot 'nobody' not found! [#FF5555]", last(alice.field_13987.connection.received));
    }

    @Test
    void removeTakesTheBotAway() {
        class_3222 steve = add("Steve").getEntity();
        host.run("Alice", "bot remove STEVE");
        assertTrue(BotJG.activeBots.isEmpty());
        // The bot must leave both the player list and the world's entities.
        assertTrue(!host.server.method_3760().method_14571().contains(steve) && !host.server.method_30002().entities.contains(steve));
        assertSeenByAll("class_2716[entityIds=[" + steve.method_5628() + "]]");
        assertSeenByAll("class_7828[profileIds=[" + steve.method_5667() + "]]");
        assertSeenByAll("Steve left the game [#FFFF00]");
        host.run("Alice", "bot remove STEVE");
        assertEquals("Bot 'STEVE' not found! [#FF5555]", last(alice.field_13987.connection.received));

        // Removing a bot through its own method must also clear it from activeBots, just as the
        // remove command does.
        add("Alex").removeFromAllPlayers();
        assertTrue(BotJG.activeBots.isEmpty());
    }

    @Test
    void chatReachesEveryPlayer() {
        add("Steve");
        host.run("Alice", "bot name Steve Mr Steve");
        host.run("Alice", "bot chat Steve hello there");
        // Chat is shown under the display name set just before, not under the bot's key.
        assertSeenByAll("<Mr Steve> hello there");
        host.run("Alice", "bot chat Nobody hi");
        assertEquals("Bot 'Nobody' not found! [#FF5555]", last(alice.field_13987.connection.received));
    }

    @Test
    void completionSuggestsBotNames() throws Exception {
        add("Steve");
        add("Alex");
        class_2168 source = new class_2168(host.server, alice, 4);
        // Completion splits at the last space: "bot remove " completes an empty word after remove,
        // which offers every bot key in lower case; the add argument offers nothing.
        assertEquals(Set.of("steve", "alex"), Set.copyOf(host.dispatcher.getCompletionSuggestions("bot remove ", source).get().getList()));
        assertEquals(List.of(), host.dispatcher.getCompletionSuggestions("bot add ", source).get().getList());
    }

    @Test
    void botsAreSavedOnStopAndComeBack() throws Exception {
        add("Steve");
        add("Alex");
        // Stopping saves the bot names with their original case, then takes every bot out of
        // activeBots and the player list, leaving only Alice and Bob.
        host.stop();
        assertEquals(Set.of("Steve", "Alex"), Set.copyOf(new Gson().fromJson(Files.readString(SAVED), List.class)));
        assertTrue(BotJG.activeBots.isEmpty());
        assertEquals(List.of(alice, bob), host.server.method_3760().method_14571());

        host = Main.start();
        class_3222 steve = BotJG.activeBots.get("steve").getEntity();
        assertEquals(2, BotJG.activeBots.size());
        // A restored bot keeps the saved spelling, and is expected at (1, 1, 1) rather than where
        // it was made.
        assertEquals("Steve", steve.method_7334().getName());
        assertEquals(new class_2338(1, 1, 1), steve.method_24515());

        // An empty file, the text "null" and a missing file (the null entry) must each start the
        // host without bots.
        for (String saved : new String[] {"", "null", null}) {
            host.stop();
            // Files.delete, unlike deleteIfExists, throws when the file is absent, so the stop
            // just before must have left a file.
            if (saved == null) Files.delete(SAVED);
            else Files.writeString(SAVED, saved);
            host = Main.start();
            assertTrue(BotJG.activeBots.isEmpty(), saved);
        }
    }

    @Test
    void joiningPlayerSeesEveryBot() {
        FakePlayer steve = add("Steve");
        // A player who joins after the bot was made must receive the bot's spawn, data and list
        // entries on their own connection.
        String seen = seen(host.join("Carol"));
        assertTrue(seen.contains("class_2604[entity=" + steve.getEntity()), seen);
        assertTrue(seen.contains("class_2739[id=" + steve.getEntityId() + ", trackedValues=[class_7834[id=2, value=Steve]]]"), seen);
        assertTrue(seen.contains("class_2703[actions=[field_29136, field_40700], players=[" + steve.getEntity()), seen);
    }

    @Test
    void botWearsTheSkinOfItsAccount() {
        assertNotNull(add("Steve").getEntity().method_7334().getProperties().get("textures").signature());
        // A name with '-' is expected to have no account, so the bot carries no properties at all
        // rather than an unsigned textures entry.
        assertTrue(add("No-Account").getEntity().method_7334().getProperties().isEmpty());
    }

    @Test
    void animationsReachEveryViewer() {
        FakePlayer steve = add("Steve");
        steve.playSwingAnimation();
        steve.swingOffhand();
        steve.playHurtAnimation();
        steve.death();
        assertSeenByAll("class_2616[entity=" + steve.getEntity() + ", animationId=0]");
        assertSeenByAll("class_2616[entity=" + steve.getEntity() + ", animationId=3]");
        assertSeenByAll("class_8043[id=" + steve.getEntityId());
        // Death is expected to appear as the same tracked value (id 6, field_18078) that the
        // teleport test sets with method_18380.
        assertSeenByAll("class_2739[id=" + steve.getEntityId() + ", trackedValues=[class_7834[id=6, value=field_18078]]]");
    }

    @Test
    void sendItemSendsEverySlot() {
        FakePlayer steve = add("Steve");
        steve.getEntity().equipment.put(class_1304.field_6173, new class_1799("diamond_sword", 1));
        steve.sendItem();
        // All six slots are sent in this order; slots left empty go out as air with count 0.
        assertSeenByAll("class_2744[id=" + steve.getEntityId() + ", equipment=[(field_6173, class_1799[item=diamond_sword, count=1]), "
                + "(field_6171, class_1799[item=air, count=0]), (field_6166, class_1799[item=air, count=0]), "
                + "(field_6172, class_1799[item=air, count=0]), (field_6174, class_1799[item=air, count=0]), "
                + "(field_6169, class_1799[item=air, count=0])]]");
    }

    @Test
    void teleportMovesTheBotForEveryViewer() throws Exception {
        FakePlayer steve = add("Steve");
        int id = steve.getEntityId();
        steve.teleport(1, 2, 3, 90, 10);
        steve.getEntity().method_18380(class_4050.field_18078);
        steve.teleport(4, 5, 6);
        // The 3-argument teleport keeps the yaw 90 and pitch 10 of the earlier call, and the pose
        // set in between travels with it.
        assertSeenByAll("class_2777[id=" + id + ", x=4.0, y=5.0, z=6.0, yaw=90.0, pitch=10.0]");
        assertSeenByAll("class_2739[id=" + id + ", trackedValues=[class_7834[id=6, value=field_18078]]]");
        alice.method_5814(7, 8, 9);
        alice.method_36456(45);
        steve.teleportToPlayer(alice);
        // teleportToPlayer takes Alice's position and yaw 45; the pitch is 0 because Alice's was
        // never set.
        assertSeenByAll("class_2777[id=" + id + ", x=7.0, y=8.0, z=9.0, yaw=45.0, pitch=0.0]");
        steve.teleportDelayed(10, 11, 12, 2);
        String delayed = "class_2777[id=" + id + ", x=10.0, y=11.0, z=12.0, yaw=45.0, pitch=0.0]";
        assertFalse(seen(alice).contains(delayed)); // the calling thread does not wait out the delay
        Thread.sleep(1000);
        // The delayed move must land within the 1000 ms sleep, still with Alice's yaw and pitch.
        assertSeenByAll(delayed);
    }

    @Test
    void botListsHoldTheCurrentBots() {
        FakePlayer steve = add("Steve");
        FakePlayer alex = add("Alex");
        // bots() gives the entities and fakeBots() gives the wrappers; both are compared as sets,
        // so their order is free.
        assertEquals(Set.of(steve.getEntity(), alex.getEntity()), Set.copyOf(BotJG.bots()));
        assertEquals(Set.of(steve, alex), Set.copyOf(BotJG.fakeBots()));
    }

    @Test
    void dataGeneratorCreatesOnePack() throws Exception {
        assertEquals(1, Main.datagen().packs.size());
    }
}
