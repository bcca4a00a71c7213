package com.fentenix;

import android.content.Context;

/**
 * Holds the application context and the merchant's appId that FenteNix.init hands over.
 */
public class SdkContext {
    private static final SdkContext instance = new SdkContext();

    public String appId = "";

    private Context context;

    public static SdkContext getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Null until FenteNix.init has run.
     */
    public Context getContext() {
        return context;
    }
}
