/*
 * Hooks player joins so that each newly connected player is sent every existing bot. The work is
 * queued with server.execute and iterates the snapshot from fakeBots.
 */
package org.mirelio.botjg;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;

public class PlayerEvents {

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            server.execute(() -> {
                // Add all active bots to the tab list for this player
                for (FakePlayer bot : BotJG.fakeBots()) {
                    BotJG.addBotsForNewPlayer(bot, player);
                }
            });
        });
    }
}
