package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

/** Stand-in for Minecraft's MinecraftServer: player list, overworld, console, and a server thread that is the caller's. */
public class MinecraftServer {
    public final List<String> console = new ArrayList<>();
    private final class_3324 playerManager = new class_3324();
    private final class_3218 overworld = new class_3218();

    public class_3324 method_3760() { return playerManager; }
    public class_3218 method_30002() { return overworld; }

    public void method_43496(class_2561 message) {
        console.add(message.toString());
        System.out.println("[Server] " + message);
    }

    /**
     * Runs the task at once on the caller's thread; the real server queues tasks sent from other
     * threads.
     */
    public void execute(Runnable task) { task.run(); }
}
