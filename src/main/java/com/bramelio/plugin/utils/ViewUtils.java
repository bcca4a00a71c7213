package com.bramelio.plugin.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The name that DefaultLoadingDialog uses for ViewStyler.
 */
public final class ViewUtils {

    public static void setBackground(View view, Drawable drawable) {
        ViewStyler.setBackground(view, drawable);
    }
}
