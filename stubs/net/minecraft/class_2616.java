package net.minecraft;

/** Stand-in for Minecraft's EntityAnimationS2CPacket: 0 swings the main hand, 3 the off hand. */
public record class_2616(class_1297 entity, int animationId) implements class_2596 {}
