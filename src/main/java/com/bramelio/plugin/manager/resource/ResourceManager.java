/*
 * Maps each IconType to the ImageResource constant of the same name and fetches its drawable from
 * DrawableCache. That cache can also be cleared from here.
 */
package com.bramelio.plugin.manager.resource;

import android.graphics.drawable.Drawable;

import com.bramelio.plugin.manager.display.DrawableCache;
import com.bramelio.plugin.manager.display.ImageResource;

/**
 * The name that BasePage uses for the drawable cache.
 */
public final class ResourceManager {

	private static final ResourceManager INSTANCE = new ResourceManager();

	public static ResourceManager getInstance() {
		return INSTANCE;
	}

	public final Drawable getDrawable(IconType iconType, int width, int height) {
		// valueOf throws IllegalArgumentException when ImageResource has no constant with this
		// name. Width and height pass through unchanged.
		return DrawableCache.getInstance().getDrawable(ImageResource.valueOf(iconType.name()), width, height);
	}

	public final void release() {
		DrawableCache.getInstance().clearCache();
	}
}
