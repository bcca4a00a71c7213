package com.bramelio.plugin.view.page;

/**
 * 页头样式: HEADER_DEFAULT 左侧返回、右上角 logo; HEADER_BACK 返回键在主题色上、logo 居中.
 */
public enum PageHeaderType {
    HEADER_DEFAULT, HEADER_BACK
}
