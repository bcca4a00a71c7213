/*
 * Gives the dropdown buttons a pressed look while a finger is down or moving on them. It only sets
 * white text and pressedBackground; the idle look comes back from the dismiss listeners when the
 * matching popup closes.
 */
package com.bramelio.plugin.inner_plugin.prepay_plugin.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.bramelio.plugin.conf.ThemeColors;
import com.bramelio.plugin.utils.ViewStyler;

/**
 * 按钮触摸事件监听器
 */
final class ButtonTouchListener implements View.OnTouchListener {

    final PrePayActivity activity;
    
    private ButtonTouchListener(PrePayActivity hostActivity) {
        this.activity = hostActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Button button = v instanceof Button ? (Button) v : null;
        // Up, cancel and any other action fall to default and change nothing here.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            button.setTextColor(ThemeColors.white);
            ViewStyler.setBackground(button, this.activity.pressedBackground);
            break;
        default:
            break;
        }
        // A clickable view clicks by itself when the touch ends, so only another view is clicked here.
        if (!v.isClickable())
            v.performClick();
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after the colour change.
        return false;
    }

    ButtonTouchListener(PrePayActivity hostActivity, byte unused) {
        this(hostActivity);
    }

}
