package net.fabricmc.api;

/** Stand-in for Fabric loader's EnvType. */
public enum EnvType { CLIENT, SERVER }
