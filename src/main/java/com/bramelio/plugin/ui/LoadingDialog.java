package com.bramelio.plugin.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A progress dialog that shows the given message and cannot be cancelled.
 */
public final class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Activity activity, String message) {
		super(activity, ProgressDialog.THEME_HOLO_LIGHT);
		setMessage(message);
		setCancelable(false);
	}
}
