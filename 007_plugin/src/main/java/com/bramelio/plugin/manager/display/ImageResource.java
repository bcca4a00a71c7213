package com.bramelio.plugin.manager.display;

public enum ImageResource
{
	WECHAT_LOGO("wechat_logo.png", ImageType.PNG, 0),
	UPMP_LOGO("upmp_logo.png", ImageType.PNG, 5072),
	QQ_LOGO("qq_logo.png", ImageType.PNG, 13807),
	BAIDU_LOGO("baidu_logo.png", ImageType.PNG, 22215),
	ALI_LOGO("alipay_logo.png", ImageType.PNG, 31147),
	BRAMELIO_LOGO("logo.png", ImageType.PNG, 17981),
	BACK("back.png", ImageType.PNG, 30796),
	SHADOW_BG("tips_bg.9.png", ImageType.NINE_PNG, 13451);
	
  private ImageType type;
  private String fileName;
  private int pos;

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
}
