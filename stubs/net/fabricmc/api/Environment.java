package net.fabricmc.api;

/** Stand-in for Fabric loader's @Environment. */
public @interface Environment {
    EnvType value();
}
