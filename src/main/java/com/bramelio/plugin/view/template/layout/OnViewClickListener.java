package com.bramelio.plugin.view.template.layout;

import com.bramelio.plugin.view.page.PageClickListener;

/**
 * The template kit's name of the pay-cell click listener.
 */
public interface OnViewClickListener extends PageClickListener {
}
