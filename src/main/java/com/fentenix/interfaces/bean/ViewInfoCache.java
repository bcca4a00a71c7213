package com.fentenix.interfaces.bean;

/**
 * What the user entered on the pay screens. No screen asks for an SMS code, so there is none.
 */
public class ViewInfoCache {
    private static final ViewInfoCache instance = new ViewInfoCache();

    public static ViewInfoCache getInstance() {
        return instance;
    }

    public String getSmsCode() {
        return null;
    }
}
