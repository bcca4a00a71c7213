package com.bramelio.plugin.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The plugin's loading dialog: a ProgressDialog whose message goes to setLoadingMsg, so a loader of
 * the merchant's own (MessageCache.getMhtLoading) can show it its own way.
 */
public abstract class BramelioLoading extends ProgressDialog {

    public BramelioLoading(Context context) {
        super(context);
    }

    public abstract void setLoadingMsg(String content);

    @Override
    public void setMessage(CharSequence message) {
        setLoadingMsg(message == null ? null : message.toString());
    }
}
