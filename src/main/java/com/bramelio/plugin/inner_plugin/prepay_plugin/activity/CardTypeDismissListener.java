/*
 * Restores the card type button's idle look, accent text on the white normalBackground, when its
 * popup closes. This is what undoes the pressed style that ButtonTouchListener applied while the
 * button was touched.
 */
package com.bramelio.plugin.inner_plugin.prepay_plugin.activity;

import android.widget.PopupWindow;

import com.bramelio.plugin.conf.ThemeColors;
import com.bramelio.plugin.utils.ViewStyler;

//弹出框关闭事件监听器:
//      关闭弹出框的时候相应的列表按钮（种类选择，金额选择）恢复初始状态

/**
 * 话费卡种类列表关闭监听器
 */
final class CardTypeDismissListener implements PopupWindow.OnDismissListener {

    final PrePayActivity activity;
    
    private CardTypeDismissListener(PrePayActivity hostActivity) {
        this.activity = hostActivity;
    }
    
    @Override
    public final void onDismiss() {
        activity.cardTypeButton.setTextColor(ThemeColors.accentColor);//按钮字体颜色：白底蓝字
        ViewStyler.setBackground(activity.cardTypeButton, activity.normalBackground);//按钮背景：白底蓝边框
    }

    CardTypeDismissListener(PrePayActivity hostActivity, byte unused) {
        this(hostActivity);
    }

}
