/*
 * Opens the amount dropdown for whichever card type is currently chosen on PrePayActivity. On each
 * click it refills the shared amount adapter from the list at cardTypeIndex. It records the amount
 * button's size so AmountOptionListener can restore it later. The popup is sized to the screen
 * space below the button, minus the order info area.
 */
package com.bramelio.plugin.inner_plugin.prepay_plugin.activity;

import android.view.View;

import com.bramelio.plugin.conf.ScreenSize;
import com.bramelio.plugin.ui.layout.PayMethodLayoutBuilder;
import com.bramelio.plugin.utils.PluginTools;

import java.util.ArrayList;

/**
 * 话费卡金额选中监听器
 */
final class AmountClickListener implements View.OnClickListener {

    final PrePayActivity activity;
    private final PayMethodLayoutBuilder contentView;
    /**
     * One inner list of amount strings per card type, in the same order as the activity's card
     * list, so cardTypeIndex picks the matching one.
     */
    private final ArrayList options;
    
    AmountClickListener(PrePayActivity hostActivity, ArrayList options, PayMethodLayoutBuilder contentView) {
        this.activity = hostActivity;
        this.contentView = contentView;
        this.options = options;
    }

    @Override
    public final void onClick(View v) {
        activity.amountAdapter.setData((ArrayList) options
                .get(activity.cardTypeIndex));
        activity.amountPopup
                .setContentView(activity.amountAdapter.getOptionView());

        activity.amountButtonHeight = activity.amountButton.getHeight();
        activity.amountButtonWidth = activity.amountButton.getWidth();

        // 获得金额选择按钮的y坐标
        int[] outLocation = new int[2];
        activity.amountButton
                .getLocationOnScreen(outLocation);
        outLocation[1] -= PluginTools.getStatusBarHeight(activity);
        
        // 将手机屏幕的高度（可用部分）减去话费卡选择位置的y坐标
        // 再减去按钮自身的高度
        // 再减去订单参数区域的高度
        // 即是弹出框的高度
        int cardPayOptionHeight = contentView.getOrderInfoLayout()
                .getHeight();
        
        // Uses amountButtonHeight, saved above on this same click.
        // Example: 1920 − 600 − 120 − 400 = 800.
        int cardAmountHeight = ScreenSize.screenHeight
                - outLocation[1] - activity.amountButtonHeight
                - cardPayOptionHeight;

        // The width leaves a 14dp margin on each side: if dip2px(14) is 42 px on a 1080 px screen,
        // the width is 1080 − 84 = 996 px.
        activity.amountPopup
                .setWidth(ScreenSize.screenWidth
                        - PluginTools.dip2px(14) * 2);
        activity.amountPopup.setHeight(cardAmountHeight);
        // The list drops below cardTypeButton, not below the amount button, shifted 10dp to the
        // left.
        activity.amountPopup.showAsDropDown(
                activity.cardTypeButton, -PluginTools.dip2px(10),
                0);
    }

}
