package net.minecraft;

/** Stand-in for Minecraft's EntityPose: field_18076 STANDING, field_18078 SLEEPING. */
public enum class_4050 { field_18076, field_18078 }
