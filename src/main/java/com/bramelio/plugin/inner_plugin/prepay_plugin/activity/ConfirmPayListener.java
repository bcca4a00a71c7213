/*
 * Collects the chosen card code and amount, the typed card number and password, and the app and
 * order ids from prepayData, then starts PayTradeTask with them. An empty number or password only
 * shows a tip dialog and nothing is sent. Otherwise a progress dialog is stored on the activity
 * before the task starts.
 */
package com.bramelio.plugin.inner_plugin.prepay_plugin.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.bramelio.plugin.view.TipDialogFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提交支付信息，等待返回结果
 */
final class ConfirmPayListener implements View.OnClickListener {

    private final ArrayList amountOptions;
    final PrePayActivity activity;
    
    ConfirmPayListener(PrePayActivity hostActivity, ArrayList optionsList) {
        this.activity = hostActivity;
        this.amountOptions = optionsList;
    }

    @Override
    public final void onClick(View v) {
        String cardCode = (String)((HashMap)activity.cardInfoList.get(activity.cardTypeIndex)).get("cardCode");//卡的编号
        String cardNumber = activity.cardNumberEdit.getText().toString();
        // amountIndex stays 0 until an amount is picked, so with amounts "10,20,50" and no pick,
        // "10" is sent.
        String cardAmount = (String)((ArrayList)amountOptions.get(activity.cardTypeIndex)).get(activity.amountIndex);//用户选择的该种卡的额度
        String cardPassword = activity.cardPasswordEdit.getText().toString();
        String appId = (String) activity.prepayData.get("appId");
        String orderNo = (String) activity.prepayData.get("mhtOrderNo");

        if (cardNumber.equals("") || cardNumber == null || cardPassword.equals("") || cardPassword == null) {
            TipDialogFactory.create(
                    activity, "提示", "卡号或密码为空，请重新输入").show();
        } else {
            activity.progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
            activity.progressDialog.setMessage("交易处理中");
            activity.progressDialog.show();
            PayTradeTask payTradeTask = new PayTradeTask(activity, (byte) 0);
            // The task receives these values by position, so this order has to match the order
            // PayTradeTask reads them in.
            payTradeTask.execute(activity.tradeParams, cardCode, cardNumber, cardPassword, cardAmount, appId, orderNo);
        }
    }
}
