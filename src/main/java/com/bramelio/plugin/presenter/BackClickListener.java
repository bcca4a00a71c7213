/*
 * Click listener that hands the back control to the activity's own back handling through the
 * adapter.
 */
package com.bramelio.plugin.presenter;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final PayMethodAdapter adapter;

    BackClickListener(PayMethodAdapter payMethodAdapter) {
        adapter = payMethodAdapter;
    }

    public final void onClick(View view) {
        adapter.activity.onBackPressed();
    }
}
