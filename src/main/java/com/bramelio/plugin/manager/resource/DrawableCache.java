/*
 * Caches drawables per ImageResource in one process-wide map, so repeated requests for a resource
 * return the same Drawable object. getDrawable decodes PNGs from assets, scaled when a size is
 * given, or builds nine-patch drawables, then stores and returns them; clear() drops every cached
 * entry.
 */
package com.bramelio.plugin.manager.resource;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.utils.DisplayUtils;
import com.bramelio.plugin.manager.display.ImageResource;
import com.bramelio.plugin.manager.display.ImageType;
import com.bramelio.plugin.utils.AssetDrawableLoader;

import java.util.HashMap;

/**
 * 描述:Drawable cache.<br/>
 */
public final class DrawableCache {
	/** 图片缓存Map **/
	private HashMap<ImageResource, Drawable> drawableMap = new HashMap<ImageResource, Drawable>();

	/** 单例模式 **/
	private DrawableCache() {
	}

	private static class DrawableCacheHolder {
		private static final DrawableCache INSTANCE = new DrawableCache();
	}

	public static DrawableCache getInstance() {
		return DrawableCacheHolder.INSTANCE;
	}

	/** 资源管理 **/
	public final Drawable getDrawable(ImageResource imageResource, int width, int height) {
		/** return drawable **/
		if (drawableMap.containsKey(imageResource)) {
			// A hit returns the stored drawable whatever width and height are passed, so the first
			// size requested for a resource is the one later callers get.
			return drawableMap.get(imageResource);
		}

		Drawable drawable;
		if (imageResource.getPostFix() == ImageType.PNG) {
			if (0 == width && 0 == height) {
				drawable = AssetDrawableLoader.loadDataDrawable(imageResource.getPos());
				drawableMap.put(imageResource, drawable);
			} else {
				// The cast assumes the asset loader returns a BitmapDrawable for PNG resources.
				Bitmap tmpBitmap = ((BitmapDrawable) AssetDrawableLoader.loadDataDrawable(imageResource.getPos())).getBitmap();
				// width and height are in dp; at 2 px per dp, a 50x20 request becomes a 100x40
				// bitmap, scaled with filtering because the last argument is true.
				Bitmap resizeBitmap = Bitmap.createScaledBitmap(tmpBitmap, DisplayUtils.dip2px(width), DisplayUtils.dip2px(height), true);
				drawable = new BitmapDrawable(PluginConfig.context.getResources(), resizeBitmap);
				drawableMap.put(imageResource, drawable);
			}
		} else if (imageResource.getPostFix() == ImageType.NINE_PNG) {
			drawable = AssetDrawableLoader.getNinePatchDrawableFromAssets(PluginConfig.context, imageResource.getImgName());
			drawableMap.put(imageResource, drawable);
		} else {
			// Any other image type gets an opaque black ColorDrawable that is not cached, so each
			// such call builds a new one.
			drawable = new ColorDrawable(0xff000000);
		}
		return drawable;
	}

	public final void clear() {
		drawableMap.clear();
		System.gc();
	}
}
