package net.minecraft;

import java.util.List;
import java.util.UUID;

/** Stand-in for Minecraft's PlayerRemoveS2CPacket (tab list remove). */
public record class_7828(List<UUID> profileIds) implements class_2596 {}
