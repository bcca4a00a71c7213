package com.bramelio.plugin.manager.resource;

/**
 * The 016 pages' names of the images: each is the ImageResource of the same name.
 */
public enum IconType {
	BACK, BRAMELIO_LOGO, UPMP_LOGO, ALI_LOGO, WECHAT_LOGO, BAIDU_LOGO, QQ_LOGO
}
