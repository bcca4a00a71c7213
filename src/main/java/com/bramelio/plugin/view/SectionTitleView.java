package com.bramelio.plugin.view;

import android.app.Activity;

/**
 * The name that OrderDetailPage and PayMethodUI use for the section title row.
 */
public final class SectionTitleView extends TitleBarView {

	public SectionTitleView(Activity activity, String title) {
		super(activity, title);
	}
}
