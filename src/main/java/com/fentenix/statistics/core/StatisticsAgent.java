package com.fentenix.statistics.core;

import android.content.Context;

import com.fentenix.statistics.bean.AppInfo;
import com.fentenix.statistics.bean.BootInfo;
import com.fentenix.statistics.bean.CommonHeader;
import com.fentenix.utils.SdkLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Keeps the statistics on the device: one line a record in the app's fentenix_stats.log.
 */
public final class StatisticsAgent {
    private static File store;
    private static String session;

    public static synchronized void init(Context context, CommonHeader header, AppInfo appInfo,
                                         BootInfo bootInfo) {
        store = new File(context.getFilesDir(), "fentenix_stats.log");
        session = "session|" + header + "|" + appInfo + "|" + bootInfo;
    }

    /**
     * Writes the session record that init prepared.
     */
    public static void start() {
        onEvent(session);
    }

    /**
     * Events before init have nowhere to go and are dropped.
     */
    public static synchronized void onEvent(String record) {
        if (store == null) {
            return;
        }
        try {
            FileWriter writer = new FileWriter(store, true);
            writer.write(record + "\n");
            writer.close();
        } catch (IOException e) {
            SdkLogger.error("statistics not saved: " + e);
        }
    }
}
