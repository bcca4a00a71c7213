package com.bramelio.plugin.view.page;

/**
 * Click listener of the pay cells (not a header view despite the name); the same type as 016's
 * PageClickListener.
 */
public interface PayPageHeaderView extends PageClickListener {
}
