/*
 * Holds five strings about the merchant's app and joins them in constructor order with "|" into
 * one field of the session record that StatisticsAgent.init builds.
 */
package com.fentenix.statistics.bean;

/**
 * The merchant's app, as its package manager reports it.
 */
public class AppInfo {
    private final String name;
    private final String packageName;
    private final String versionCode;
    private final String subVersion;
    private final String extra;

    public AppInfo(String name, String packageName, String versionCode, String subVersion, String extra) {
        this.name = name;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.subVersion = subVersion;
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Nothing is escaped here: a null value prints as "null", and a value that holds "|" is
        // written as it stands.
        return name + "|" + packageName + "|" + versionCode + "|" + subVersion + "|" + extra;
    }
}
