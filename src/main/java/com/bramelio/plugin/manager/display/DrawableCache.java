/*
 * Lazily turns image resources into drawables and memoizes them per ImageResource in one HashMap,
 * shared through a holder-class singleton. loadDrawable and getDrawable both check the map first,
 * then load PNGs by their pos (scaled to a dp size when one is given) or nine-patches from assets
 * by file name; any other type gets a fresh black ColorDrawable that is not stored. clear and
 * clearCache empty the map so later calls reload. The key ignores width and height, so the first
 * size stored for a resource is what every later call returns.
 */
package com.bramelio.plugin.manager.display;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.utils.DisplayUtils;
import com.bramelio.plugin.utils.AssetDrawableLoader;

import java.util.HashMap;

/**
 * def：图形缓存
 */
public final class DrawableCache {
    /**
     * Keys are ImageResource constants and values the Drawable built for them; the map is raw, so
     * reads cast.
     */
    private HashMap drawableCache;
    
    private DrawableCache()
    {
       this.drawableCache = new HashMap();
    }
   //静态内部类形式构建单例
    private static class InstanceHolder{
    	/**
    	 * Created when InstanceHolder is first touched, which is the first getInstance call.
    	 */
    	private static DrawableCache INSTANCE = new DrawableCache();
    	
    }
    
    public static DrawableCache getInstance()
    {
    	return InstanceHolder.INSTANCE;
    }
    
    //按照资源，加载对应的图资源文件
    public final Drawable loadDrawable(ImageResource resource, final int width, final int height)
    {
    	// A hit returns the stored drawable whatever width and height are now requested.
    	if(this.drawableCache.containsKey(resource))
    	{
    		return (Drawable)this.drawableCache.get(resource);
    	}
    	//缓存中没有时按资源类型加载
    	if(resource.getType() == ImageType.PNG)
    	{
    			Drawable bitmapDrawableCache = null;
    		//是否进行尺寸的转换
    			if(width == 0 && height == 0){
					// Width and height both zero mean natural size; any other pair takes the
					// scaling branch.
					bitmapDrawableCache = AssetDrawableLoader.loadDataDrawable(resource.getPos());
				}else{
					//按指定宽高缩放
					bitmapDrawableCache = new BitmapDrawable(PluginConfig.context.getResources(),
							Bitmap.createScaledBitmap(
									((BitmapDrawable) AssetDrawableLoader.loadDataDrawable(resource.getPos())).getBitmap(),
									DisplayUtils.dp2px(width),
									DisplayUtils.dp2px(height), true));
				
			}
			
			// Scaled and natural-size results share this one key per resource.
			this.drawableCache.put(resource, bitmapDrawableCache);
			return bitmapDrawableCache;
    	}else if (resource.getType() == ImageType.NINE_PNG){

            // Nine-patch images ignore width and height and are found by file name, not by pos.
            NinePatchDrawable ninePatchDrawable = AssetDrawableLoader.getNinePatchDrawableFromAssets(PluginConfig.context, resource.getFileName());
            
            this.drawableCache.put(resource, ninePatchDrawable);
            return ninePatchDrawable;

        }else {

            // Other types get a new black placeholder on each call, and it is never stored.
            return new ColorDrawable(Color.BLACK);}
    	
    }
    
    /**
     * Same lookup as loadDrawable, except that nine-patch is tested before PNG and scaling uses
     * DisplayUtils.dipToPx instead of dp2px.
     */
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
            // For example, width 40 and height 20 scale the decoded bitmap to the pixel sizes
            // dipToPx gives for 40 and 20 dp, with filtering on.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(resources,  Bitmap.createScaledBitmap(((BitmapDrawable)AssetDrawableLoader.loadDataDrawable(imageResource.getPos())).getBitmap(), DisplayUtils.dipToPx(width), DisplayUtils.dipToPx(height), true));
            this.drawableCache.put(imageResource, bitmapDrawable);
            return bitmapDrawable;
        }
        else
        {
            return new ColorDrawable(Color.BLACK);
        }
    }

    public final void clearCache()
    {
        this.drawableCache.clear();
        // Only asks the runtime to collect; the dropped drawables are freed once nothing else
        // holds them.
        System.gc();
    }

    /**
     * The byte argument is ignored; this only runs the private constructor.
     */
    DrawableCache(byte marker)
    {
        this();
    }

    /**
     * Same effect as clearCache.
     */
    public final void clear(){
        this.drawableCache.clear();
        System.gc();
        }
}
