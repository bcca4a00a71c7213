/*
 * Builds the recharge screen in code: the balance, an amount field and a button that hands the
 * amount to SDKMain.recharge. The balance is read from Cashier, which keeps it in tenths of a yuan
 * and shows it in yuan.
 */
package com.fentenix.ui.activity.normalpay;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.activity.PayBaseActivity;

import java.math.BigDecimal;

/**
 * The recharge screen: the user enters an amount in yuan and recharges the balance.
 */
public class ChargeActivity extends PayBaseActivity {
    private TextView balanceView;
    private EditText amountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        balanceView = new TextView(this);
        layout.addView(balanceView);
        amountView = new EditText(this);
        amountView.setHint("充值金额（元）");
        // Digits and a decimal point only, with no sign, so the amount cannot be negative.
        amountView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        layout.addView(amountView);
        Button charge = new Button(this);
        charge.setText("充值");
        charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountView.getText().toString();
                if (TextUtils.isEmpty(amount)) {
                    showToastAtCenter("请输入充值金额");
                    return;
                }
                // movePointRight(1) turns yuan into tenths, and longValue drops any digits after
                // that: "12.5" gives 125, and "12.57" also gives 125.
                SDKMain.getInstance().recharge(new BigDecimal(amount).movePointRight(1).longValue());
            }
        });
        layout.addView(charge);
        setContentView(layout);
        // Runs after setContentView because refreshPayState writes into balanceView, which is only
        // set up a few lines above.
        refreshPayState();
    }

    @Override
    protected void refreshPayState() {
        // Cashier's balance is in tenths, so movePointLeft(1) shows it in yuan: "125" becomes
        // 12.5. The string must parse as a number, or BigDecimal throws.
        balanceView.setText("余额：" + new BigDecimal(Cashier.instance().getBalance()).movePointLeft(1));
    }
}
