/*
 * Loading dialog with a progress spinner above a white text hint, in a window fixed at 200 by 200
 * dp. The constructor sizes the window, onCreate builds the view tree in code through initUI, and
 * setLoadingMsg changes the hint. The message is also kept in loadingMsg, so a value set before
 * onCreate is applied when the hint is first created. Later calls write to the hint directly.
 * Views nest as a root frame, then a padded container with a cached shadow background, then a
 * vertical column that holds the spinner and the hint.
 */
package com.bramelio.plugin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bramelio.plugin.manager.display.DrawableCache;
import com.bramelio.plugin.manager.display.ImageResource;
import com.bramelio.plugin.utils.DisplayUtils;
import com.bramelio.plugin.utils.ViewUtils;

public class DefaultLoadingDialog extends BramelioLoading {

    private static final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
    private static final int MATCH_PARENT = LayoutParams.MATCH_PARENT;
    /**
     * Stays null until initUI runs. setLoadingMsg checks it so it can be called before onCreate.
     */
    private TextView hint = null;
    private String loadingMsg = null;

    public DefaultLoadingDialog(Context context) {
        super(context);
        Window window = getWindow();
        // dp2px reads density from PluginConfig.context, so that context must be set before this
        // dialog is constructed.
        window.setLayout(DisplayUtils.dp2px(200), DisplayUtils.dp2px(200));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initUI());
    }

    private FrameLayout initUI() {
        FrameLayout rootLayout = new FrameLayout(getContext());
        rootLayout.setLayoutParams(new LayoutParams(MATCH_PARENT, MATCH_PARENT));
        rootLayout.setPadding(DisplayUtils.dp2px(2), DisplayUtils.dp2px(2), DisplayUtils.dp2px(2), DisplayUtils.dp2px(2));
        int strokeWidth = DisplayUtils.dp2px(2);
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        // Stroke and fill both use color 0, which is fully transparent, so this background draws
        // nothing visible.
        bgDrawable.setStroke(strokeWidth, 0);
        bgDrawable.setCornerRadius(3);
        bgDrawable.setColor(0);
        ViewUtils.setBackground(rootLayout, bgDrawable);

        RelativeLayout adContainer = new RelativeLayout(getContext());
        adContainer.setLayoutParams(new LayoutParams(MATCH_PARENT, MATCH_PARENT));
        adContainer.setPadding(DisplayUtils.dp2px(20), DisplayUtils.dp2px(20), DisplayUtils.dp2px(20),
            DisplayUtils.dp2px(20));
        adContainer.setGravity(Gravity.CENTER);
        // The shadow drawable comes from the shared DrawableCache singleton, not from resources.
        Drawable drawable = DrawableCache.getInstance().loadDrawable(ImageResource.SHADOW_BG, 0, 0);
        ViewUtils.setBackground(adContainer, drawable);

        LinearLayout childContainer = new LinearLayout(getContext());
        childContainer.setOrientation(LinearLayout.VERTICAL);
        childContainer.setGravity(Gravity.CENTER);
        childContainer.setBackgroundColor(0);
        childContainer.setPadding(DisplayUtils.dp2px(20), DisplayUtils.dp2px(20), DisplayUtils.dp2px(20),
            DisplayUtils.dp2px(20));
        LayoutParams adParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // No rules are added to these params, so the column is centered by the container's CENTER
        // gravity. alignWithParent only matters if a rule's anchor is missing.
        adParams.alignWithParent = true;
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setClickable(false);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(46),
            DisplayUtils.dp2px(46));
        // The 10 dp bottom margin separates the 46 dp spinner from the hint below it.
        progressParams.setMargins(0, 0, 0, DisplayUtils.dp2px(10));

        hint = new TextView(getContext());
        hint.setGravity(Gravity.CENTER);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        hint.setTextColor(Color.parseColor("#ffffffff"));
        // Applies any message set before onCreate. A null message leaves the hint empty.
        hint.setText(loadingMsg);
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        txtParams.gravity = Gravity.CENTER;
        childContainer.addView(progressBar, progressParams);
        childContainer.addView(hint, txtParams);
        adContainer.addView(childContainer, adParams);
        rootLayout.addView(adContainer);
        return rootLayout;
    }

    @Override
    public void setLoadingMsg(String content) {
        // Kept until onCreate builds hint, since the presenter sets it before show().
        loadingMsg = content;
        if (hint != null) {
            hint.setText(content);
        }
    }
}
