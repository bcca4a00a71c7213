/*
 * Marker type adding nothing to View.OnClickListener; implementers supply onClick themselves.
 */
package com.bramelio.plugin.view.page;

import android.view.View;

public abstract interface PageClickListener extends View.OnClickListener {

}
