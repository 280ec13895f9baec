package net.minecraft;

/** Stand-in for Minecraft's GameMode: field_9216 is ADVENTURE. */
public enum class_1934 { field_9216 }
