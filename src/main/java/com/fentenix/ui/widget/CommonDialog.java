/*
 * Builds an AlertDialog with a title, a message and one positive button. The Builder records each
 * setting and applies them all in show.
 */
package com.fentenix.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The SDK's message dialog with one button.
 */
public class CommonDialog extends AlertDialog {

    /**
     * Package-private, so code outside this package gets a dialog only through Builder.show.
     */
    CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * True unless changed, so by default back or a touch outside closes the dialog without the
         * button's listener running.
         */
        private boolean cancelable = true;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * Each call makes and shows a new dialog, so calling show twice opens two dialogs. Unset
         * fields are passed on as null.
         */
        public CommonDialog show() {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            // AlertDialog closes itself after a button click, so a null listener still gives a
            // button that closes the dialog.
            dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            dialog.show();
            return dialog;
        }
    }
}
