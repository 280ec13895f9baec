package net.minecraft;

import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for Minecraft's Entity (with the LivingEntity members BotJG calls): id, position, rotation, and custom name and pose in its data tracker. */
public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    /**
     * The indices match Minecraft, which stores the custom name as an Optional rather than null.
     */
    private static final int CUSTOM_NAME = 2, POSE = 6;
    private final int id = NEXT_ID.incrementAndGet();
    private final class_2945 dataTracker = new class_2945();
    private double x, y, z;
    private float yaw, pitch, headYaw, bodyYaw;

    public enum class_5529 { field_26999 }

    public class_1297() {
        dataTracker.track(CUSTOM_NAME, null);
        dataTracker.track(POSE, class_4050.field_18076);
    }

    public int method_5628() { return id; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }

    /**
     * Only the coordinates change here; Minecraft also moves the bounding box.
     */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public void method_5847(float headYaw) { this.headYaw = headYaw; }
    public float method_5791() { return headYaw; }
    public void method_5636(float bodyYaw) { this.bodyYaw = bodyYaw; }
    public class_2561 method_5797() { return (class_2561) dataTracker.get(CUSTOM_NAME); }
    public void method_5665(class_2561 name) { dataTracker.set(CUSTOM_NAME, name); }
    public void method_18380(class_4050 pose) { dataTracker.set(POSE, pose); }
    public class_2945 method_5841() { return dataTracker; }
}
