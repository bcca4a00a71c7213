package com.bramelio.plugin.manager.resource;

import com.bramelio.plugin.utils.DisplayUtils;

/**
 * 描述:Dimens资源管理。<br/>
 */
public class DimensResManager {
    /**
     * Kept as a whole-pixel int, so getDp converts through DisplayUtils instead. With 1.5 px per dp,
     * getDp(10) returns 15.
     */
    private int density = DisplayUtils.dip2px(1.0F);// dp像素转换为px像素转化比率,dp*density=px
    private int screenWidth, screenHeight;

    /** 单例模式 **/
    private DimensResManager() {
    }
    private static class DimensResManagerHolder {
        private static final DimensResManager INSTANCE = new DimensResManager();
    }
    public static DimensResManager getInstance() {
        return DimensResManagerHolder.INSTANCE;
    }

    /***
     * dp像素转化为px像素
     * @param dp : view 或者 bitmap 的dp像素
     * @return px像素
     */
    public int getDp(int dp) {
        // If the initializer produced 0, retry on each call until a nonzero factor is read.
        if (0 == density) {
            density = DisplayUtils.dip2px(1.0F);
        }
        return DisplayUtils.dip2px(dp);
    }

    /**
     * 描述:获取屏幕宽度。<br/>
     */
    public int getScreenWith() {
        // Width and height are cached together. A zero in either one re-reads both, and this check
        // is repeated in getScreenHeight.
        if (0 == screenWidth || 0 == screenHeight) {
            int screenResolution[] = DisplayUtils.getScreenResolution();
            this.screenWidth = screenResolution[0];
            this.screenHeight = screenResolution[1];
        }
        return screenWidth;
    }

    /**
     * 描述:获取屏幕高度。<br/>
     */
    public int getScreenHeight() {
        if (0 == screenWidth || 0 == screenHeight) {
            int screenResolution[] = DisplayUtils.getScreenResolution();
            this.screenWidth = screenResolution[0];
            this.screenHeight = screenResolution[1];
        }
        return screenHeight;
    }
}
