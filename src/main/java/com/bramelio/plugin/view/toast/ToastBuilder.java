/*
 * Fluent builder for an Android Toast. The setters store text and duration and return the builder,
 * and build creates the toast. With no view set, build calls Toast.makeText with the stored text
 * and duration. Otherwise it creates a Toast with the custom view, gravity and offsets, and also
 * keeps it in the toast field.
 */
package com.bramelio.plugin.view.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class ToastBuilder {

    private Context context;
    private String text;
    private View view;
    /**
     * If no duration setter is called, this stays 0, the value of Toast.LENGTH_SHORT.
     */
    private int duration;
    private int gravity;
    private int xOffset;
    private int yOffset;

    private Toast toast;

    public ToastBuilder(Context paramContext) {
        this.context = paramContext;
    }

    /**
     * Writes the same field as setText, so the later of the two calls wins.
     */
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

    public final Toast build() {
        Toast toast = null;
        if (this.view == null) {
            toast = Toast.makeText(context, this.text, this.duration);
        } else {
            this.toast = new Toast(context);
            this.toast.setDuration(this.duration);
            this.toast.setText(this.text);
            this.toast.setView(this.view);
            this.toast.setGravity(this.gravity, this.xOffset, this.yOffset);
            toast = this.toast;
        }
        return toast;
    }
}
