package net.minecraft;

import java.util.List;
import java.util.stream.IntStream;

/** Stand-in for Minecraft's EntitiesDestroyS2CPacket. */
public record class_2716(List<Integer> entityIds) implements class_2596 {
    public class_2716(int... entityIds) { this(IntStream.of(entityIds).boxed().toList()); }
}
