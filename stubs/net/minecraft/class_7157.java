package net.minecraft;

/** Stand-in for Minecraft's CommandRegistryAccess, which BotJG does not use. */
public interface class_7157 {}
