/*
 * Lists the plugin's images, each with a file name, a PNG or nine-patch type, and an int pos that
 * DrawableCache passes to AssetDrawableLoader.loadDataDrawable when loading PNGs.
 */
package com.bramelio.plugin.manager.display;

/**
 * def：图片资源对象
 */
public enum ImageResource {
	WECHAT_LOGO("wechat_logo.png", ImageType.PNG,0),
	UPMP_LOGO("upmp_logo.png", ImageType.PNG,3096),
	QQ_LOGO("qq_logo.png", ImageType.PNG,10505),
	BAIDU_LOGO("baidu_logo.png", ImageType.PNG,22896),
	ALI_LOGO("alipay_logo.png", ImageType.PNG,28063),
	BRAMELIO_LOGO("logo.png", ImageType.PNG,13476),
	BACK("back.png",ImageType.PNG,27721),
	SHADOW_BG("tips.9.png",ImageType.NINE_PNG,0);

	private String fileName;// 文件名称
	private ImageType type;//文件类型
	/**
	 * Read only on the PNG paths; nine-patch entries are loaded by file name instead.
	 */
	private int pos;//资源位置

	private ImageResource(String fileName, ImageType type, int pos)
	{
		this.type = type;
		this.fileName = fileName;
		this.pos = pos;
	}

	public final ImageType getType()
	{
		return this.type;
	}

	public final String getFileName()
	{
		return this.fileName;
	}

	public final int getPos() {
		return this.pos;
	}

	/**
	 * getImgName and getPostFix return the same values as getFileName and getType.
	 */
	public String getImgName() {
		return fileName;
	}

	public ImageType getPostFix() {
		return type;
	}
}
