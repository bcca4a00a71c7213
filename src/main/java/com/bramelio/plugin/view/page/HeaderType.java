package com.bramelio.plugin.view.page;

/**
 * createLayout's name of PageHeaderType: the same two headers.
 */
public enum HeaderType {
	HEADER_DEFAULT, HEADER_BACK
}
