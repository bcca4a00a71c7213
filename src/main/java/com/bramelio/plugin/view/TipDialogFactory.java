package com.bramelio.plugin.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * A tip with a title, a message and an OK button.
 */
public final class TipDialogFactory {

	public static Dialog create(Context context, String title, String message) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).create();
	}
}
