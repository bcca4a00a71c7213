package com.bramelio.plugin.utils;

import com.bramelio.plugin.conf.AppConfig;

public final class DisplayUtils {

    /**
     * Adding 0.5 before the cast rounds to nearest, e.g. 3dp at density 1.5 gives 4.5 + 0.5, which
     * becomes 5 px.
     */
    public static int dp2px(float f) {
        float scale = AppConfig.context.getResources().getDisplayMetrics().density;
        return (int) (f * scale + 0.5f);
    }
}
