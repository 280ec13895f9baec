package net.fabricmc.fabric.api.datagen.v1;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Fabric API's FabricDataGenerator: packs of data providers. A pack here can hold none, so a run writes nothing. */
public class FabricDataGenerator {
    public final List<Pack> packs = new ArrayList<>();

    public Pack createPack() {
        Pack pack = new Pack();
        packs.add(pack);
        return pack;
    }

    /**
     * Only prints; Fabric's runs the providers and writes their files.
     */
    public void run() { System.out.println("Data generation: " + packs.size() + " pack(s), no providers, nothing written"); }

    public static class Pack {}
}
