package org.mirelio.botjg;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_2598;
import net.minecraft.class_2604;
import net.minecraft.class_2616;
import net.minecraft.class_2703;
import net.minecraft.class_2716;
import net.minecraft.class_2726;
import net.minecraft.class_2739;
import net.minecraft.class_2744;
import net.minecraft.class_2777;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_4050;
import net.minecraft.class_7828;
import net.minecraft.class_8043;
import net.minecraft.server.MinecraftServer;

import org.mirelio.botjg.util.SkinFetcher;

/**
 * Wraps a server player entity that has no real client, and sends the packets that let real
 * clients see it.
 */
public class FakePlayer {
    private final class_3222 fakePlayer;

    public class_3222 getFakePlayer() {
        return fakePlayer;
    }

    public int getEntityId() {
        return entityId;
    }

    /**
     * Cached at construction; every metadata and removal packet uses this id.
     */
    private int entityId;

    public FakePlayer(MinecraftServer server, class_3218 world, String name, double x, double y, double z) {
        // Create GameProfile with the bot name
        GameProfile profile = new GameProfile(UUID.randomUUID(), name);

        // Create the player entity with its own network handler
        this.fakePlayer = new class_3222(server, world, profile);
        // The player gets a network handler over a connection with no remote peer, so code that
        // sends packets to every player also works when it reaches a bot.
        this.fakePlayer.field_13987 = new class_3244(
                server,
                new class_2535(class_2598.field_11941),
                fakePlayer
        );

        // The skin is fetched inside the constructor; a null result leaves the profile without
        // textures, so the default skin shows.
        Pair<String, String> skin = SkinFetcher.fetchSkin(name);
        if (skin != null) {
            profile.getProperties().put("textures", new Property("textures", skin.getFirst(), skin.getSecond()));
        }
        // Set position
        this.fakePlayer.method_5814(x, y, z);

        // Set game mode
        this.fakePlayer.method_7336(class_1934.field_9216);

        // Sets the bot's display name to its real name; /bot name changes it later.
        this.fakePlayer.method_5665(class_2561.method_43470(name));

        // Store the entity ID for future updates
        this.entityId = this.fakePlayer.method_5628();

        // Add to world and server player list
        registerWithServer(server, world);
    }

    /**
     * Adds the bot straight into the player list's backing list; it is not a normal player login.
     */
    private void registerWithServer(MinecraftServer server, class_3218 world) {
        try {
            // Add to server's player list
            server.method_3760().method_14571().add(this.fakePlayer);

            // A failure to add the bot to the world is ignored, so the bot can end up listed as a
            // player but not in the world.
            try {
                // Add to the world
                world.method_30771(this.fakePlayer);
            } catch (Exception e) {
                // Ignored
            }

        } catch (Exception e) {
            System.err.println("Failed to register fake player with server: " + e.getMessage());
        }
    }

    public void playSwingAnimation() {
        // Send animation packet
        for (class_3222 viewer : this.fakePlayer.field_13995.method_3760().method_14571()) {
            class_3244 connection = viewer.field_13987;
            // Animation id 0 is the main hand swing; swingOffhand uses 3.
            connection.method_14364(new class_2616(this.fakePlayer, 0));
        }
    }

    public void playHurtAnimation() {
        // Send hurt animation packet
        for (class_3222 viewer : this.fakePlayer.field_13995.method_3760().method_14571()) {
            class_3244 connection = viewer.field_13987;
            connection.method_14364(new class_8043(this.fakePlayer));
        }
    }
    public void spawnToAllPlayers() {
        List<class_3222> players = this.fakePlayer.field_13995.method_3760().method_14571();

        for (class_3222 viewer : players) {
            sendSpawnPackets(viewer);
        }
    }

    public void death() {
           // Update pose (falling over)
           this.fakePlayer.method_18380(class_4050.field_18078);

           // Send updated metadata to all viewers; reading the dirty entries clears them, so they
           // are read once for every viewer.
           List<class_2945.class_7834<?>> dirtyData = this.fakePlayer.method_5841().method_12781();
           for (class_3222 viewer : this.fakePlayer.field_13995.method_3760().method_14571()) {
               if (dirtyData != null) {
                   viewer.field_13987.method_14364(new class_2739(this.entityId, dirtyData));
               }
           }

    }

    /**
     * The order matters: the client needs the player info entry before the spawn packet, or it
     * cannot render the player entity.
     */
    public void sendSpawnPackets(class_3222 viewer) {
        // Send player info (for tab list)
        viewer.field_13987.method_14364(
                new class_2703(class_2703.class_5893.field_29136, this.fakePlayer)
        );

        // Send spawn entity packet
        viewer.field_13987.method_14364(
                new class_2604(
                        this.fakePlayer,
                        1, // Entity data
                        this.fakePlayer.method_24515()
                )
        );

        // Send entity metadata (this is crucial for proper rendering)
        List<class_2945.class_7834<?>> dirtyData = this.fakePlayer.method_5841().method_46357();
        // A null result means every entry still has its default, so no metadata packet is sent.
        if (dirtyData != null) {
            viewer.field_13987.method_14364(new class_2739(this.entityId, dirtyData));
        }

        // Send head rotation
        viewer.field_13987.method_14364(
                new class_2726(
                        this.fakePlayer,
                        (byte) (this.fakePlayer.method_5791() * 256.0f / 360.0f)
                )
        );
    }


    public void removeFromAllPlayers() {
        // Remove from server's player list
        unregisterFromServer();

        // Remove visually from all clients
        for (class_3222 viewer : this.fakePlayer.field_13995.method_3760().method_14571()) {
            // This runs after unregistering, so the bot is no longer in the list being iterated.
            viewer.field_13987.method_14364(new class_2716(this.entityId));
            viewer.field_13987.method_14364(
                    new class_7828(List.of(this.fakePlayer.method_5667()))
            );
        }
        // Remove from activeBots map
        BotJG.activeBots.remove(getFakePlayer().method_5477().getString().toLowerCase());
    }

    private void unregisterFromServer() {
        try {
            // The entity's server and world are read back instead of being stored, so removal uses
            // whatever world the bot is in now.
            MinecraftServer server = this.fakePlayer.method_5682();
            class_3218 world = this.fakePlayer.method_51469();

            // Remove from server's player list
            server.method_3760().method_14611(this.fakePlayer);

            // Remove from world
            world.method_18770(this.fakePlayer, class_1297.class_5529.field_26999);

        } catch (Exception e) {
            System.err.println("Failed to unregister fake player: " + e.getMessage());
        }
    }

    // Clean getter for the entity
    public class_3222 getEntity() {
        return this.fakePlayer;
    }

    /**
     * Animation id 3 is the off hand swing.
     */
    public void swingOffhand() {
        for (class_3222 viewer : this.fakePlayer.field_13995.method_3760().method_14571()) {
            class_3244 connection = viewer.field_13987;
            connection.method_14364(new class_2616(this.fakePlayer, 3));
        }
    }

    public void sendItem() {
        class_3222 player = this.getEntity();
        List<Pair<class_1304, class_1799>> list = new ArrayList<>();
        for (class_1304 slot : class_1304.values()) {
            list.add(Pair.of(slot, player.method_6118(slot)));
        }
        for (class_3222 viewer : player.field_13995.method_3760().method_14571()) {
            // Sends every equipment slot, empty ones included, so clients clear stale items too.
            viewer.field_13987.method_14364(new class_2744(player.method_5628(), list));
        }
    }

    public void teleport(double x, double y, double z) {
        // Keeps the current yaw and pitch.
        this.teleport(x, y, z, this.fakePlayer.method_36454(), this.fakePlayer.method_36455());
    }

    public void teleport(double x, double y, double z, float yaw, float pitch) {
        // Update server-side position
        this.fakePlayer.method_5814(x, y, z);
        this.fakePlayer.method_36456(yaw);
        this.fakePlayer.method_36457(pitch);
        // Head and body rotation are set to yaw as well, so the model faces the way it moves.
        this.fakePlayer.method_5847(yaw); // Also update head rotation
        this.fakePlayer.method_5636(yaw); // And body rotation

        // Read once for every viewer, since reading the dirty entries clears them
        List<class_2945.class_7834<?>> dirtyData = this.fakePlayer.method_5841().method_12781();
        // Send teleport packet to all viewers
        for (class_3222 viewer : this.fakePlayer.field_13995.method_3760().method_14571()) {
            class_2777 teleportPacket = new class_2777(
                    this.fakePlayer
            );
            viewer.field_13987.method_14364(teleportPacket);

            // Also send head rotation since teleport packet might not update it
            viewer.field_13987.method_14364(
                    new class_2726(
                            this.fakePlayer,
                            (byte) (yaw * 256.0f / 360.0f)
                    )
            );

            // Send updated metadata (pose, etc.)
            if (dirtyData != null) {
                viewer.field_13987.method_14364(new class_2739(this.entityId, dirtyData));
            }
        }
    }

    /**
     * Teleport the fake player to another entity's location
     * @param targetEntity The entity to teleport to
     */
    public void teleportTo(class_1297 targetEntity) {
        this.teleport(
                targetEntity.method_23317(),
                targetEntity.method_23318(),
                targetEntity.method_23321(),
                targetEntity.method_36454(),
                targetEntity.method_36455()
        );
    }

    /**
     * Teleport the fake player to a specific player's location
     * @param targetPlayer The player to teleport to
     */
    public void teleportToPlayer(class_3222 targetPlayer) {
        this.teleportTo(targetPlayer);
    }

    /**
     * Teleport after a delay
     * @param x Target X coordinate
     * @param y Target Y coordinate
     * @param z Target Z coordinate
     * @param delayTicks Delay in ticks before teleporting
     */
    public void teleportDelayed(double x, double y, double z, int delayTicks) {
        // A delay of zero or less teleports at once on the caller's thread.
        if (delayTicks <= 0) {
            this.teleport(x, y, z);
            return;
        }

        // Schedule the teleportation: a timer waits out the delay, then the server thread teleports
        CompletableFuture.runAsync(() -> teleport(x, y, z), CompletableFuture.delayedExecutor(
                delayTicks * 50L, TimeUnit.MILLISECONDS, // Minecraft runs at 20 TPS (1 tick = 50ms)
                this.fakePlayer.field_13995::execute));
    }
}
