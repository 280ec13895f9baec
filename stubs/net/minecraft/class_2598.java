package net.minecraft;

/** Stand-in for Minecraft's NetworkSide: field_11941 is SERVERBOUND. */
public enum class_2598 { field_11941 }
