/*
 * Three task outcomes with two-digit codes; BramelioTaskHandler switches on them to choose the
 * handler method.
 */
package com.bramelio.plugin.conf.flags;

/**
 * 任务处理状态（TaskMessage.status）
 */
public enum BASIC_STATUS_CODE {
	HANDLE_SUCCESS("00"),
	HANDLE_ERROR("01"),
	HANDLE_NET_TIME_OUT("02");

	private final String code;

	BASIC_STATUS_CODE(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
