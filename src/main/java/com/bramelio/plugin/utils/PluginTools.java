package com.bramelio.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Helpers of the static pay family: form strings, the hidden constants, sizes, images and shapes.
 */
public final class PluginTools {

	/** The constant stored under key. This is the native getContent under another name. */
	public static String getConstant(String key) {
		return NativeUtils.getContent(key);
	}

	public static String md5(String text) {
		return NativeUtils.md5(text);
	}

	/** "k=v&k=v" into a map; decode URL-decodes the values. */
	public static HashMap parsePayInfo(String payInfo, boolean decode) {
		return StringUtils.parseFormString(payInfo, decode);
	}

	public static HashMap parseParams(String params, boolean decode) {
		return StringUtils.parseFormString(params, decode);
	}

	public static HashMap parseResponse(String response, boolean decode) {
		return StringUtils.parseFormString(response, decode);
	}

	/** The map as "k=v&k=v"; the values go as they were parsed. */
	public static String buildQueryParams(HashMap params) {
		return StringUtils.createFormString(params, false, false);
	}

	public static String encodeParams(HashMap params) {
		return StringUtils.createFormString(params, false, false);
	}

	public static int dip2px(float dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(float dp) {
		return dip2px(dp);
	}

	public static int dpToPx(float dp) {
		return dip2px(dp);
	}

	public static float px2dip(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().density;
	}

	/** {width, height} of the screen in pixels. */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/** A large or extra-large screen counts as a pad. */
	public static boolean isPad(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** The asset image scaled to width x height dp, or null when the asset is missing. */
	public static Bitmap loadBitmap(Context context, String assetName, int width, int height) {
		try {
			InputStream in = context.getAssets().open(assetName);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null) {
				return null;
			}
			return Bitmap.createScaledBitmap(bitmap, dip2px(context, width), dip2px(context, height), true);
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap loadAssetBitmap(Context context, String assetName, int width, int height) {
		return loadBitmap(context, assetName, width, height);
	}

	public static Bitmap loadImage(Context context, String assetName, int width, int height) {
		return loadBitmap(context, assetName, width, height);
	}

	/** A nine-patch asset, or null when it is missing. */
	public static Object loadDrawable(Context context, String assetName) {
		return AssetDrawableLoader.getNinePatchDrawableFromAssets(context, assetName);
	}

	/** Checked and unchecked asset images as the radio button's background. */
	public static void setCheckDrawables(Context context, RadioButton button, String uncheckedAsset, String checkedAsset) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_checked },
				new BitmapDrawable(context.getResources(), loadBitmap(context, checkedAsset, 30, 30)));
		states.addState(new int[0], new BitmapDrawable(context.getResources(), loadBitmap(context, uncheckedAsset, 30, 30)));
		button.setBackgroundDrawable(states);
	}

	/** A rectangle with a stroke of the given colour; filled draws it in that colour. */
	public static Drawable createBackground(Context context, int strokeWidth, int r, int g, int b, boolean filled) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(dip2px(context, 3));
		drawable.setStroke(strokeWidth, Color.rgb(r, g, b));
		drawable.setColor(filled ? Color.rgb(r, g, b) : Color.WHITE);
		return drawable;
	}

	/** A one-pixel grey line along the bottom of the row. */
	public static void addBottomLine(RelativeLayout layout, Context context) {
		View line = new View(context);
		line.setBackgroundColor(Color.rgb(220, 220, 220));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(line, params);
	}

	public static GradientDrawable createStrokeDrawable(int strokeWidth, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setStroke(strokeWidth, color);
		return drawable;
	}

	public static GradientDrawable roundedDrawable(int radius, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(radius);
		drawable.setStroke(1, color);
		return drawable;
	}

	/** An amount in fen as yuan: "1250" gives 12.5. */
	public static double parseAmount(String amount) {
		return Double.parseDouble(amount) / 100;
	}
}
