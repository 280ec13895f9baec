package net.minecraft;

/** Stand-in for Minecraft's Text and MutableText (flattened): a literal string and its style. */
public class class_2561 {
    private final String string;
    private class_2583 style = class_2583.field_24360;

    private class_2561(String string) { this.string = string; }

    public static class_2561 method_43470(String string) { return new class_2561(string); }

    public class_2561 method_27696(class_2583 style) {
        this.style = style;
        return this;
    }

    public String getString() { return string; }

    @Override
    public String toString() { return style.color() == null ? string : string + " [" + style.color() + "]"; }
}
