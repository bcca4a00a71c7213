/*
 * Applies a card type picked from the popup: it records the option's index as cardTypeIndex, shows
 * the card name on cardTypeButton and resets the amount choice.
 */
package com.bramelio.plugin.inner_plugin.prepay_plugin.activity;

import android.view.View;
import android.widget.Button;

/**
 * 话费卡种类选中监听器
 */
final class CardTypeOptionListener implements View.OnClickListener {

    final PrePayActivity activity;
    
    private CardTypeOptionListener(PrePayActivity hostActivity) {
        this.activity = hostActivity;
    }
    /**
     * Changes the card type and clears the amount label. amountIndex goes back to the first amount.
     */
    @Override
    public final void onClick(View view) {
        activity.cardTypePopup.dismiss();//隐藏弹出框
        Button btn = (Button) view;//获取选择的话费卡选择按钮
        activity.cardTypeIndex = (Integer) btn.getTag() ;//获取被选择的话费卡选择按钮索引
        activity.cardTypeButton.setText(btn.getText().toString());
        activity.amountButton.setText("选择卡金额");
        // Reset because the old index may be past the end of the new card's amount list, and
        // ConfirmPayListener indexes that list directly.
        activity.amountIndex = 0;
        // Puts back the size CardTypeClickListener saved so the new name does not change the
        // button's size.
        activity.cardTypeButton.setHeight(activity.cardTypeButtonHeight);
        activity.cardTypeButton.setWidth(activity.cardTypeButtonWidth);
    }

    CardTypeOptionListener(PrePayActivity hostActivity, byte unused) {
        this(hostActivity);
    }
}
