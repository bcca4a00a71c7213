package com.bramelio.plugin.view.page;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bramelio.plugin.conf.Colors;
import com.bramelio.plugin.conf.ViewIds;
import com.bramelio.plugin.manager.resource.DisplayManager;
import com.bramelio.plugin.manager.resource.IconType;
import com.bramelio.plugin.manager.resource.ResourceManager;

import java.util.HashMap;

/**
 * Base page: a fixed-height header above a scroll area that takes the rest of the screen height.
 * Subclasses fill the scroll area through fillContent.
 */
public abstract class BasePage {

	public Activity activity;

	protected LinearLayout rootLayout;
	protected LinearLayout headerLayout;
	protected ScrollView scrollView;
	protected LinearLayout footerLayout;

	protected DisplayManager displayManager;
	protected ResourceManager resourceManager;
	private BackListener backListener;

	private static int HEADER_HEIGHT;
	protected static int CONTENT_HEIGHT;
	/**
	 * Static, so cached header views are shared by every page instance, keyed by HeaderType.
	 */
	private static HashMap headerCache;

	public BasePage(Activity activity) {
		this.rootLayout = null;
		this.headerLayout = null;
		this.scrollView = null;
		this.footerLayout = null;
		this.displayManager = null;
		this.resourceManager = null;
		this.backListener = null;
		this.activity = activity;
		this.displayManager = DisplayManager.getInstance();
		this.resourceManager = ResourceManager.getInstance();
	}

	public final LinearLayout createLayout(HeaderType type) {
		// Set before any view is created, because views read their theme from the activity when
		// they are constructed.
		this.activity.setTheme(16973830);

		// 1. 根布局建立
		this.rootLayout = new LinearLayout(activity);
		this.rootLayout.setOrientation(LinearLayout.VERTICAL);
		this.rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// 2. header布局建立
		this.headerLayout = new LinearLayout(activity);
		this.headerLayout.setId(ViewIds.header);
		RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, HEADER_HEIGHT);

		// 3. scroll布局建立
		this.scrollView = new ScrollView(activity);
		this.scrollView.setId(ViewIds.scroll);
		this.scrollView.setBackgroundColor(Colors.white);
		this.scrollView.setFillViewport(true);
		this.scrollView.setVerticalScrollBarEnabled(false);
		RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, CONTENT_HEIGHT);
		scrollViewLayoutParams
				.addRule(RelativeLayout.BELOW, this.headerLayout.getId());
		this.scrollView.setLayoutParams(scrollViewLayoutParams);

		// 4. 页面布局组装
		this.rootLayout.addView(this.headerLayout, headerLayoutParams);
		this.rootLayout.addView(this.scrollView);

		// 5. 页头信息填充
		refillHeader(type);

		// 6. 内容区填充
		fillContent(this.scrollView, true);

		return this.rootLayout;
	}

	/**
	 * Reuses the cached header for this type when there is one. A cached header keeps the click
	 * listener bound when it was first built, so a later setBackListener does not reach it.
	 */
	private void refillHeader(HeaderType type) {
		HeaderType headerType = type;
		// 1. 获取header容器
		LinearLayout parentLayout = this.headerLayout;

		// 2. 获取header子布局, 已建立的从缓存中复用
		if(headerCache.containsKey(headerType)) {
			parentLayout.addView((View) headerCache.get(headerType));
		} else {
			RelativeLayout headerView = null;
			if (headerType == HeaderType.HEADER_DEFAULT) {
				headerView = new RelativeLayout(activity);
				headerView.setBackgroundColor(Colors.headerBackground);
				headerView
						.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT));

				ImageView backView = new ImageView(activity);
				backView.setBackgroundColor(Color.WHITE);
				backView.setImageDrawable(this.resourceManager.getDrawable(
						IconType.BACK, 25, 20));
				// The right padding of 24 + 12 shifts the icon to the left inside its 60-wide
				// slot.
				backView.setPadding(0, 0, this.displayManager.toPx(24)
						+ this.displayManager.toPx(12), 0);
				backView.setScaleType(ScaleType.CENTER);
				// setBackListener must be called before createLayout, since the listener is used
				// here while the header is built.
				backView.setOnClickListener(this.backListener
						.createClickListener());
				RelativeLayout.LayoutParams backViewLayoutParams = new RelativeLayout.LayoutParams(
						this.displayManager.toPx(60),
						LayoutParams.MATCH_PARENT);
				backViewLayoutParams.leftMargin = this.displayManager
						.toPx(24);
				backViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				backViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

				ImageView logoView = new ImageView(activity);
				logoView.setImageDrawable(this.resourceManager.getDrawable(
						IconType.BRAMELIO_LOGO, 45, 45));
				logoView.setScaleType(ScaleType.CENTER);
				RelativeLayout.LayoutParams logoViewLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				logoViewLayoutParams.rightMargin = this.displayManager
						.toPx(24);
				logoViewLayoutParams
						.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				logoViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

				headerView.addView(backView, backViewLayoutParams);
				headerView.addView(logoView, logoViewLayoutParams);
			} else if (headerType == HeaderType.HEADER_BACK) {
				headerView = new RelativeLayout(activity);
				headerView.setBackgroundColor(Colors.headerBackground);
				headerView
						.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT));

				ImageView backView = new ImageView(activity);
				backView.setBackgroundColor(Colors.headerBackground);
				backView.setImageDrawable(this.resourceManager.getDrawable(
						IconType.BACK, 30, 20));
				backView.setPadding(0, 0, this.displayManager.toPx(10),
						0);
				backView.setScaleType(ScaleType.CENTER);
				RelativeLayout.LayoutParams backViewLayoutParams = new RelativeLayout.LayoutParams(
						this.displayManager.toPx(60),
						LayoutParams.MATCH_PARENT);
				backViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				backViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

				ImageView logoView = new ImageView(activity);
				logoView.setImageDrawable(this.resourceManager.getDrawable(
						IconType.BRAMELIO_LOGO, 150, 20));
				logoView.setScaleType(ScaleType.CENTER);
				RelativeLayout.LayoutParams logoViewLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				logoViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				logoViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

				headerView.addView(backView, backViewLayoutParams);
				headerView.addView(logoView, logoViewLayoutParams);
				// Needs a back listener already set, as in the default header.
				backView.setOnClickListener(this.backListener
						.createClickListener());
			}

			// Other header types build nothing and cache nothing, so the header area stays empty.
			if (headerView != null) {
				headerCache.put(headerType, headerView);
				parentLayout.addView(headerView);
			}
		}
	}

	protected abstract void fillContent(ScrollView scrollView,
			boolean arg);

	public final void setBackListener(BackListener backListener) {
		this.backListener = backListener;
	}

	/**
	 * Clears the cache shared by all pages, so the next createLayout rebuilds its header.
	 */
	public final void releaseViewResource() {
		headerCache.clear();
		this.resourceManager.release();
	}

	static {
		// Runs once, at class load, so DisplayManager must be ready by then. Later screen changes
		// do not update these heights. Example: with a 168 px header on a 1920 px screen,
		// CONTENT_HEIGHT is 1920 - 168 = 1752.
		HEADER_HEIGHT = DisplayManager.getInstance().toPx(56);
		CONTENT_HEIGHT = DisplayManager.getInstance().getScreenHeight()
				- HEADER_HEIGHT;
		headerCache = new HashMap();
	}
}
