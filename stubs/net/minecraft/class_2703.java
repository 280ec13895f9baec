package net.minecraft;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

/** Stand-in for Minecraft's PlayerListS2CPacket (tab list add/update): its actions, and each player's name and display name. */
public record class_2703(EnumSet<class_5893> actions, String players) implements class_2596 {
    /** field_29136 ADD_PLAYER, field_29139 UPDATE_DISPLAY_NAME, field_40700 UPDATE_LISTED. */
    public enum class_5893 { field_29136, field_29139, field_40700 }

    public class_2703(EnumSet<class_5893> actions, Collection<class_3222> players) {
        this(actions, players.stream().map(player -> player + " as " + player.method_5797()).toList().toString());
    }

    public class_2703(class_5893 action, class_3222 player) { this(EnumSet.of(action), List.of(player)); }
}
