package net.minecraft;

/** Stand-in for Minecraft's EntitySpawnS2CPacket. */
public record class_2604(class_1297 entity, int entityData, class_2338 pos) implements class_2596 {}
