package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's EntityTrackerUpdateS2CPacket (metadata). */
public record class_2739(int id, List<class_2945.class_7834<?>> trackedValues) implements class_2596 {}
