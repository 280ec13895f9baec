package net.minecraft;

/** Stand-in for Minecraft's ItemStack: an item id and a count; field_8037 is EMPTY. */
public record class_1799(String item, int count) {
    /**
     * Record equality compares by value here; the real ItemStack does not override equals.
     */
    public static final class_1799 field_8037 = new class_1799("air", 0);
}
