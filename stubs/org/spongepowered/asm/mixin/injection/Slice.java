package org.spongepowered.asm.mixin.injection;

/** Stand-in for Mixin's @Slice. */
public @interface Slice {
    At from();
}
