/*
 * Converts dp values to pixels and reads the default display's pixel size, both through the shared
 * PluginConfig.context, which must be set before any call. dipToPx, dip2px and getScreenResolution
 * only delegate.
 */
package com.bramelio.plugin.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bramelio.plugin.conf.PluginConfig;

public final class DisplayUtils {

    public static int dp2px(float f) {
        float scale = PluginConfig.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (f * scale + 0.5f);
    }

    public static int dipToPx(float f) {
        return dp2px(f);
    }

    public static int dip2px(float f) {
        return dp2px(f);
    }

    /**
     * {width, height} of the default display in px.
     */
    public static int[] getScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) PluginConfig.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
            .getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int[] getScreenResolution() {
        return getScreenSize();
    }
}
