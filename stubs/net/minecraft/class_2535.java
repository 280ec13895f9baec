package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's ClientConnection. One with no remote peer (a bot's) drops what it is
 * sent; one that the stand-in server opens for a joined player prints it and keeps it in received.
 */
public class class_2535 {
    public final List<String> received = new ArrayList<>();
    private final String peer;

    public class_2535(class_2598 side) { this(side, null); }
    public class_2535(class_2598 side, String peer) { this.peer = peer; }

    public void send(Object message) {
        if (peer == null) return;
        received.add(message.toString());
        System.out.println("[" + peer + "] " + message);
    }
}
