package com.fentenix.interfaces.network.framwork;

/**
 * The versions and platform every header carries.
 */
public abstract class ABSHeader {
    public static String Version = "1.0.0";
    public static String Version_SDK = "100";
    public static String PlatID = "android";
}
