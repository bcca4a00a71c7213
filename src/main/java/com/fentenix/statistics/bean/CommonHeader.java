/*
 * Holds the six values that open each session record (versions, device id, appId, device type,
 * platform) and prints them "|"-joined, first after the "session" tag in StatisticsAgent.init.
 */
package com.fentenix.statistics.bean;

/**
 * The header of every statistics record.
 */
public class CommonHeader {
    private final String appVersion;
    private final String verCode;
    private final String deviceId;
    private final String appId;
    private final String deviceType;
    private final String platId;

    public CommonHeader(String appVersion, String verCode, String deviceId, String appId,
                        String deviceType, String platId) {
        this.appVersion = appVersion;
        this.verCode = verCode;
        this.deviceId = deviceId;
        this.appId = appId;
        this.deviceType = deviceType;
        this.platId = platId;
    }

    @Override
    public String toString() {
        // Fields come out in constructor order, so a caller that swaps two arguments of the same
        // type swaps them in the record too.
        return appVersion + "|" + verCode + "|" + deviceId + "|" + appId + "|" + deviceType + "|" + platId;
    }
}
