package com.bramelio.plugin.conf;

/**
 * The names that BasePage and TitleBarView use for the view ids.
 */
public final class IdRes {
    public static final int header = ViewIds.header;
    public static final int scrollView = ViewIds.scroll;
    public static final int titleText = ViewIds.titleViewId;
}
