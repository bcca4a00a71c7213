package com.bramelio.plugin.manager.display;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.utils.AssetDrawableLoader;
import com.bramelio.plugin.utils.DisplayUtils;

import java.util.HashMap;

public final class DrawableCache
{
  private HashMap drawableCache = new HashMap();

  private DrawableCache()
  {
  }

  public static DrawableCache getInstance()
  {
    return DrawableCacheHolder.instance;
  }

  public final Drawable getDrawable(ImageResource imageResource, int width, int height)
  {
    if (this.drawableCache.containsKey(imageResource))
    {
      return (Drawable)this.drawableCache.get(imageResource);
    }
    if (imageResource.getType() == ImageType.NINE_PNG)
    {
      NinePatchDrawable ninePatchDrawable = AssetDrawableLoader.getNinePatchDrawableFromAssets(PluginConfig.context, imageResource.getFileName());
      this.drawableCache.put(imageResource, ninePatchDrawable);
      return ninePatchDrawable;
    }
    if (imageResource.getType() == ImageType.PNG)
    {
      if ((width == 0) && (height == 0))
      {
        imageResource.getFileName();
        Drawable drawable = AssetDrawableLoader.loadDataDrawable(imageResource.getPos());
        this.drawableCache.put(imageResource, drawable);
        return drawable;
      }
      Resources resources = PluginConfig.context.getResources();
      imageResource.getFileName();
      BitmapDrawable bitmapDrawable = new BitmapDrawable(resources,  Bitmap.createScaledBitmap(((BitmapDrawable)AssetDrawableLoader.loadDataDrawable(imageResource.getPos())).getBitmap(), DisplayUtils.dipToPx(width), DisplayUtils.dipToPx(height), true));
      this.drawableCache.put(imageResource, bitmapDrawable);
      return bitmapDrawable;
    }
    else
    {
      return new ColorDrawable(-16777216);
    }
  }

  public final void clearCache()
  {
    this.drawableCache.clear();
    System.gc();
  }

  DrawableCache(byte marker)
  {
    this();
  }
}
