/*
 * Section title bar: a 22 sp black title with a narrow accent strip at its left. Both are placed
 * in a RelativeLayout and sized through the ScreenInfo singleton's toPixels. The title is inset 24
 * units from the left. A white column 24 units wide fills that gap and holds a 5-unit strip in the
 * primary color. The column's top and bottom are tied to the title, so the strip follows the
 * text's height.
 */
package com.bramelio.plugin.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelio.plugin.conf.ColorRes;
import com.bramelio.plugin.conf.IdRes;
import com.bramelio.plugin.manager.display.ScreenInfo;

/**
 * TitleBar
 */
public class TitleBarView extends RelativeLayout {

    private Context context;
    private ScreenInfo displayHelper;
    private String title;

    public TitleBarView(Context context, String title) {
        super(context);
        this.title = title;
        this.context = context;
        this.displayHelper = ScreenInfo.getInstance();
        this.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams paras;

        TextView title_text = new TextView(this.context);
        // The id is needed because the column's ALIGN_TOP and ALIGN_BOTTOM rules refer to this
        // view.
        title_text.setId(IdRes.titleText);
        title_text.setText(this.title);
        title_text.setTextColor(ColorRes.black);
        title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        title_text.setGravity(Gravity.CENTER_VERTICAL);
        paras = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paras.leftMargin = displayHelper.toPixels(24);
        paras.addRule(RelativeLayout.CENTER_VERTICAL);

        LinearLayout linear = new LinearLayout(this.context);
        linear.setGravity(Gravity.CENTER);
        linear.setBackgroundColor(ColorRes.white);
        // The column width equals the title's 24-unit left margin, so the column fills exactly the
        // space left of the text.
        RelativeLayout.LayoutParams linearParas = new RelativeLayout.LayoutParams(displayHelper.toPixels(24),
            LayoutParams.MATCH_PARENT);
        linearParas.addRule(ALIGN_PARENT_LEFT);
        linearParas.addRule(ALIGN_BOTTOM, title_text.getId());
        linearParas.addRule(ALIGN_TOP, title_text.getId());

        ImageView dotIcon = new ImageView(this.context);
        Drawable dotDrawable = new ColorDrawable(ColorRes.primary);
        dotIcon.setImageDrawable(dotDrawable);
        // A ColorDrawable has no size of its own, so it fills the content area. This padding
        // insets the strip 4 units at top and bottom, making it a little shorter than the title.
        dotIcon.setPadding(0, displayHelper.toPixels(4), 0, displayHelper.toPixels(4));
        LinearLayout.LayoutParams linearLayoutParoms = new LinearLayout.LayoutParams(displayHelper.toPixels(5),
            LayoutParams.MATCH_PARENT);
        linear.addView(dotIcon, linearLayoutParoms);

        this.addView(title_text, paras);
        // The title is added before the column, so the column's rules can resolve the title's id.
        this.addView(linear, linearParas);
    }
}
