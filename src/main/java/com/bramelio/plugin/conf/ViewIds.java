/*
 * Page element view ids. Each one is generated once when the class loads and stays fixed for the
 * process.
 */
package com.bramelio.plugin.conf;

import com.bramelio.plugin.utils.ViewIdUtils;

/**
 * 页面元素ID
 */
public final class ViewIds {

    public static final int titleViewId = ViewIdUtils.generateViewId();

    public static final int buttonViewId = ViewIdUtils.generateViewId();

    public static final int logoViewId = ViewIdUtils.generateViewId();

    public static final int listViewId = ViewIdUtils.generateViewId();

    /**
     * Like the fields above, these hold generated ids and not views.
     */
    public static final int header = ViewIdUtils.generateViewId();

    public static final int scroll = ViewIdUtils.generateViewId();

    public static final int content = ViewIdUtils.generateViewId();

}
