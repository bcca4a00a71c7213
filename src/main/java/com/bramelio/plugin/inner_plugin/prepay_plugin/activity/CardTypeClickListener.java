/*
 * Opens the card type dropdown under cardTypeButton. It first records the button's current size on
 * the activity, which CardTypeOptionListener restores after a pick. It then sizes the popup to the
 * room left below the button, minus the order info area, using the same sum as the amount
 * dropdown.
 */
package com.bramelio.plugin.inner_plugin.prepay_plugin.activity;

import android.view.View;

import com.bramelio.plugin.conf.ScreenSize;
import com.bramelio.plugin.ui.layout.PayMethodLayoutBuilder;
import com.bramelio.plugin.utils.PluginTools;

/**
 * 话费卡种类选择监听器
 */
final class CardTypeClickListener implements View.OnClickListener {

    private final PayMethodLayoutBuilder contentView;
    final PrePayActivity activity;
    
    CardTypeClickListener(PrePayActivity hostActivity,PayMethodLayoutBuilder contentView) {
        this.activity = hostActivity;
        this.contentView = contentView;
    }

    @Override
    public final void onClick(View v) {
        // Stored before the height sum below, which reads this saved value rather than measuring
        // again.
        activity.cardTypeButtonHeight = activity.cardTypeButton.getHeight();
        activity.cardTypeButtonWidth = activity.cardTypeButton.getWidth();
        
        // 获得卡种类选择按钮位置的y坐标
        int[] buttonLocation = new int[2];
        activity.cardTypeButton.getLocationOnScreen(buttonLocation);
        buttonLocation[1] -= PluginTools.getStatusBarHeight(activity);
        
        // 将手机屏幕的高度（可用部分）减去话费卡选择位置的y坐标
        // 再减去按钮自身的高度
        // 再减去订单参数区域的高度
        // 即是我们想要的弹出框的高度
        int cardTypeOptionHeight = contentView.getOrderInfoLayout()
                .getHeight();
        // Example: screen 1280, button top 420 after removing the status bar, button 96 and order
        // info 300 give 1280 − 420 − 96 − 300 = 464 px.
        int optionPopupHeight = ScreenSize.screenHeight - buttonLocation[1]
                - this.activity.cardTypeButtonHeight - cardTypeOptionHeight;

        this.activity.cardTypePopup
                .setWidth(ScreenSize.screenWidth
                        - PluginTools.dip2px(14) * 2);
        this.activity.cardTypePopup.setHeight(optionPopupHeight);

        // Shifted 10dp to the left of the button, the same offset the amount list uses.
        this.activity.cardTypePopup.showAsDropDown(this.activity.cardTypeButton,
                -PluginTools.dip2px(10), 0);
    }

}
