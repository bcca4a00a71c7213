/*
 * Abstract source of header click listeners, bound at construction to the page it serves.
 */
package com.bramelio.plugin.view.page;

import android.view.View;

public abstract class HeaderClickFactory {
    final BasePage owner;

    public HeaderClickFactory(BasePage owner) {
        this.owner = owner;
    }

    public abstract View.OnClickListener createClickListener();
}
