package net.minecraft;

/** Stand-in for Minecraft's EntitySetHeadYawS2CPacket. */
public record class_2726(class_1297 entity, byte headYaw) implements class_2596 {}
