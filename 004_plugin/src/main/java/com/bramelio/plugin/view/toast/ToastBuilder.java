package com.bramelio.plugin.view.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class ToastBuilder {

    private Context context;
    private String text;
    private View view;
    private int duration;
    private int gravity;
    private int offsetX;
    private int offsetY;

    private Toast toast;

    public ToastBuilder(Context context) {
        this.context = context;
    }

    public final ToastBuilder setMessage(String label) {
        this.text = label;
        return this;
    }

    public final ToastBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public final ToastBuilder setShortDuration() {
        this.duration = Toast.LENGTH_SHORT;
        return this;
    }

    public final ToastBuilder setLongDuration() {
        this.duration = Toast.LENGTH_LONG;
        return this;
    }

    /**
     * Without a custom view this falls back to Toast.makeText, so gravity and offsets are used
     * only on the custom-view path. Duration stays 0, which is Toast.LENGTH_SHORT, unless
     * setLongDuration was called.
     */
    public final Toast build() {
        if (view == null) {
            return Toast.makeText(context, text, duration);
        }

        toast = new Toast(context);
        toast.setDuration(duration);
        toast.setText(text);
        toast.setView(view);
        toast.setGravity(gravity, offsetX, offsetY);
        return toast;
    }
}
