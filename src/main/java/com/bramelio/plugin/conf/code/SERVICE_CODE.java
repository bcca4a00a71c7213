/*
 * Names the services ServiceFactory can build; REMOTE_SERVICE is its only constant.
 */
package com.bramelio.plugin.conf.code;

/**
 * 服务码：ServiceFactory 据此生产服务
 */
public enum SERVICE_CODE {
	REMOTE_SERVICE
}
