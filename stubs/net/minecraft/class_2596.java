package net.minecraft;

/** Stand-in for Minecraft's Packet: every packet below is a plain value object. */
public interface class_2596 {}
