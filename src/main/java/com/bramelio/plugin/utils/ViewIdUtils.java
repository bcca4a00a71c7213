package com.bramelio.plugin.utils;

import android.view.View;

/**
 * Distinct non-zero ids for the views built in code.
 */
public final class ViewIdUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }
}
