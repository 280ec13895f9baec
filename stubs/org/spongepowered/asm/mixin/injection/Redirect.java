package org.spongepowered.asm.mixin.injection;

/** Stand-in for Mixin's @Redirect. */
public @interface Redirect {
    String[] method();
    Slice slice();
    At at();
    boolean remap() default true;
}
