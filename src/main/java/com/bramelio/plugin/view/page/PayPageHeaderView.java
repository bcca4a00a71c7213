package com.bramelio.plugin.view.page;

/**
 * Click listener of the pay cells (not a header view despite the name); the same type as
 * PageClickListener.
 */
public interface PayPageHeaderView extends PageClickListener {
}
