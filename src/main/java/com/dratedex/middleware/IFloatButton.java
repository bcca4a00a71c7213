/*
 * Shows or hides a floating button on the given Activity.
 */
package com.dratedex.middleware;

import android.app.Activity;

public interface IFloatButton {
	public void showFloat(Activity activity);
	public void hideFloat(Activity activity);
}
