package com.bramelio.plugin.manager.display;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.bramelio.plugin.conf.AppConfig;
import com.bramelio.plugin.utils.DisplayUtils;
import com.bramelio.plugin.utils.DrawableUtils;

import java.util.HashMap;

/**
 * def：图形缓存
 */
public final class DrawableCache {
    private HashMap drawableCache;
    
    private DrawableCache()
    {
       this.drawableCache = new HashMap();
    }
   //静态内部类形式构建单例
    private static class InstanceHolder{
    	private static DrawableCache INSTANCE = new DrawableCache();
    	
    }
    
    public static DrawableCache getInstance()
    {
    	return InstanceHolder.INSTANCE;
    }
    
    //按照资源，加载对应的图资源文件
    public final Drawable loadDrawable(ImageResource resource, final int width, final int height)
    {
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
					bitmapDrawableCache = DrawableUtils.getDrawableByPos(resource.getPos());
				}else{
					//按指定宽高缩放
					bitmapDrawableCache = new BitmapDrawable(AppConfig.context.getResources(),
							Bitmap.createScaledBitmap(
									((BitmapDrawable) DrawableUtils.getDrawableByPos(resource.getPos())).getBitmap(),
									DisplayUtils.dp2px(width),
									DisplayUtils.dp2px(height), true));
				
			}
			
			this.drawableCache.put(resource, bitmapDrawableCache);
			return bitmapDrawableCache;
    	}else if (resource.getType() == ImageType.NINE_PNG){

            NinePatchDrawable ninePatchDrawable = DrawableUtils.getNinePatchDrawableFromAssets(AppConfig.context, resource.getFileName());
            
            this.drawableCache.put(resource, ninePatchDrawable);
            return ninePatchDrawable;

        }else {

            return new ColorDrawable(0xff000000);}
    	
    }
    
    public final void clear(){
        this.drawableCache.clear();
        System.gc();
        }
}
