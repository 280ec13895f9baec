package org.spongepowered.asm.mixin;

/** Stand-in for Mixin's @Mixin; only Fabric's mixin system applies it. */
public @interface Mixin {
    Class<?>[] value();
    boolean remap() default true;
}
