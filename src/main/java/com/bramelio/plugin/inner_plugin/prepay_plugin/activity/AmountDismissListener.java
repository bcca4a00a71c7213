/*
 * Puts the amount button back to its idle look, accent text on the white normalBackground, once
 * the amount popup closes. This undoes the white-on-pressedBackground style that
 * ButtonTouchListener sets while the button is touched.
 */
package com.bramelio.plugin.inner_plugin.prepay_plugin.activity;

import android.widget.PopupWindow;

import com.bramelio.plugin.conf.ThemeColors;
import com.bramelio.plugin.utils.ViewStyler;

/**
 * 话费卡金额列表关闭子监听器
 */
final class AmountDismissListener implements PopupWindow.OnDismissListener {

    final PrePayActivity activity;
    
    private AmountDismissListener(PrePayActivity hostActivity) {
        this.activity = hostActivity;
    }
    
    @Override
    public final void onDismiss() {
        activity.amountButton.setTextColor(ThemeColors.accentColor);
        ViewStyler.setBackground(activity.amountButton,
                activity.normalBackground);
    }

    AmountDismissListener(PrePayActivity hostActivity, byte unused) {
        this(hostActivity);
    }
}
