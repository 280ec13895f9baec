package com.mojang.datafixers.util;

/** Stand-in for DataFixerUpper's Pair. */
public record Pair<F, S>(F getFirst, S getSecond) {
    public static <F, S> Pair<F, S> of(F first, S second) { return new Pair<>(first, second); }

    @Override
    public String toString() { return "(" + getFirst + ", " + getSecond + ")"; }
}
