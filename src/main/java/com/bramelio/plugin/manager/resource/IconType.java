package com.bramelio.plugin.manager.resource;

/**
 * The names that BasePage and PayMethodUI use for the images: each is the ImageResource of the same name.
 */
public enum IconType {
	BACK, BRAMELIO_LOGO, UPMP_LOGO, ALI_LOGO, WECHAT_LOGO, BAIDU_LOGO, QQ_LOGO
}
