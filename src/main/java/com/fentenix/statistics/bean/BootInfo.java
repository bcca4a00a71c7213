/*
 * Holds six strings about the device and joins them in constructor order with "|" for the session
 * record, which places them after the header and the app info.
 */
package com.fentenix.statistics.bean;

/**
 * The device the session runs on.
 */
public class BootInfo {
    private final String model;
    private final String brand;
    private final String osVersion;
    private final String resolution;
    private final String network;
    private final String carrier;

    public BootInfo(String model, String brand, String osVersion, String resolution, String network,
                    String carrier) {
        this.model = model;
        this.brand = brand;
        this.osVersion = osVersion;
        this.resolution = resolution;
        this.network = network;
        this.carrier = carrier;
    }

    @Override
    public String toString() {
        // The same joining as AppInfo, so each of the three beans adds its fields to one
        // "|"-separated line in fentenix_stats.log.
        return model + "|" + brand + "|" + osVersion + "|" + resolution + "|" + network + "|" + carrier;
    }
}
