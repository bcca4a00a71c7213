package com.bramelio.plugin.view;

import android.app.Activity;

/**
 * The 016 pages' name of the section title row.
 */
public final class SectionTitleView extends TitleBarView {

	public SectionTitleView(Activity activity, String title) {
		super(activity, title);
	}
}
