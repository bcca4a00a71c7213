/*
 * Handles a tap on one amount in the popup: it closes the popup, stores the option's index on the
 * activity and shows the picked amount, followed by 元, on the amount button.
 */
package com.bramelio.plugin.inner_plugin.prepay_plugin.activity;

import android.view.View;
import android.widget.Button;

//弹出框元素点击事件监听器

/**
 * 话费卡金额选中监听器
 */
final class AmountOptionListener implements View.OnClickListener {

    final PrePayActivity activity;

    private AmountOptionListener(PrePayActivity hostActivity) {
        this.activity = hostActivity;
    }
    @Override
    public final void onClick(View view) {
        activity.amountPopup.dismiss();//隐藏弹出框
        Button btn = (Button) view;//获取选取的话费卡额度选项按钮
        // ConfirmPayListener reads this index from the current card type's amount list when the
        // payment is sent.
        activity.amountIndex = (Integer) btn.getTag();//获取选择的话费卡额度选项的tag，设置其索引
        //将按钮文字内容设置成根据索引选择的credit；
        activity.amountButton.setText(new StringBuilder(btn.getText().toString()).append("元").toString());
        // Pins the button to the size AmountClickListener saved when the popup opened, so the new
        // label does not change the button's size.
        activity.amountButton.setHeight(activity.amountButtonHeight);
        activity.amountButton.setWidth(activity.amountButtonWidth);
    }

    AmountOptionListener(PrePayActivity hostActivity, byte unused) {
        this(hostActivity);
    }
}
