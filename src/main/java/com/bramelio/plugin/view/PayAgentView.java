package com.bramelio.plugin.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.bramelio.plugin.view.info.model.CellItem;

/**
 * A pay channel cell as the click listeners see it: the view carries its channel.
 */
public class PayAgentView extends LinearLayout {

	private final CellItem pay_agent;

	public PayAgentView(Context context, CellItem pay_agent) {
		super(context);
		this.pay_agent = pay_agent;
	}

	public final CellItem getPay_agent() {
		return this.pay_agent;
	}
}
