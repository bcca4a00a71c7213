package com.fentenix.interfaces.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open screens, oldest first. The first one is the hub the session opened.
 */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();

    private final List<Activity> screens = new ArrayList<Activity>();

    public static ActivityManager getInstance() {
        return instance;
    }

    void add(Activity activity) {
        screens.add(activity);
    }

    void remove(Activity activity) {
        screens.remove(activity);
    }

    /**
     * Closes every screen above the hub.
     */
    public void finishToPayHub() {
        for (int i = screens.size() - 1; i > 0; i--) {
            screens.get(i).finish();
        }
    }

    void finishAll() {
        for (Activity activity : new ArrayList<Activity>(screens)) {
            activity.finish();
        }
    }
}
