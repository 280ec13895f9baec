package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ServerWorld: the entities in it. */
public class class_3218 {
    public final List<class_1297> entities = new ArrayList<>();

    public void method_30771(class_1297 entity) { entities.add(entity); }
    public void method_18770(class_3222 player, class_1297.class_5529 reason) { entities.remove(player); }
}
