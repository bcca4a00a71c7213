/*
 * Holds the BasePage given at construction; subclasses build the click listener.
 */
package com.bramelio.plugin.view.page;

import android.view.View;

public abstract class BackListener {

	final BasePage page;

	public BackListener(BasePage basePageObj) {
		this.page = basePageObj;
	}

	public abstract View.OnClickListener createClickListener();

}
