/*
 * Shows the customer-service text in one TextView built in code, with no layout resource.
 */
package com.fentenix.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fentenix.SdkContext;
import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.sdk.main.FenteNix;

/**
 * Customer service: shows the ids the user quotes to it.
 */
public class ServiceCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Both ids are read once in onCreate, so the text stays the same while the screen remains
        // open.
        text.setText("客服中心\nAppId：" + SdkContext.getInstance().appId + "\nACID：" + FenteNix.getAcid());
        setContentView(text);
    }
}
