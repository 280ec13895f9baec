package net.minecraft;

/** Stand-in for Minecraft's MessageType: field_11737 is the chat type, method_44832 its parameters for a sender. */
public record class_2556(String name) {
    public static final class_2556 field_11737 = new class_2556("chat");

    public record Parameters(class_2556 type, class_2561 name) {}

    /**
     * Uses the custom name, null when unset; the real method takes the entity's display name.
     */
    public static Parameters method_44832(class_2556 type, class_1297 sender) { return new Parameters(type, sender.method_5797()); }
}
