/*
 * Builds the pay hub in code, with the balance and a customer-service button. It asks SDKMain for
 * the order once, and the answer comes back as a message to the screen in front.
 */
package com.fentenix.ui.activity.normalpay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.activity.PayBaseActivity;

import java.math.BigDecimal;

/**
 * The pay hub that FenteNix.startPay opens: it asks for the session's order once and shows the
 * balance.
 */
public class PayHubActivity extends PayBaseActivity {
    private TextView balanceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        balanceView = new TextView(this);
        layout.addView(balanceView);
        Button service = new Button(this);
        service.setText("客服");
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceCenter();
            }
        });
        layout.addView(service);
        setContentView(layout);
        // The bundle is null only on a first creation, so a screen recreated after a rotation does
        // not ask for the same order a second time.
        if (savedInstanceState == null) {
            SDKMain.getInstance().payOrder();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume, so a balance that ChargeActivity raised in Cashier shows here
        // when this screen returns to the front.
        refreshPayState();
    }

    @Override
    protected void refreshPayState() {
        // Same conversion as on the recharge screen: the balance in tenths is shown in yuan.
        balanceView.setText("余额：" + new BigDecimal(Cashier.instance().getBalance()).movePointLeft(1));
    }
}
