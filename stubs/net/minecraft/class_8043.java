package net.minecraft;

/** Stand-in for Minecraft's DamageTiltS2CPacket (hurt animation). */
public record class_8043(int id, float yaw) implements class_2596 {
    /**
     * Takes the entity's yaw; the real packet takes its damage tilt yaw.
     */
    public class_8043(class_1297 entity) { this(entity.method_5628(), entity.method_36454()); }
}
