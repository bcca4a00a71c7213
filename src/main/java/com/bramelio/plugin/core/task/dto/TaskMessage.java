/*
 * Mutable result record that tasks fill and handlers read; status drives BramelioTaskHandler's
 * dispatch, and funcode lets presenters filter replies in modelCallBack.
 */
package com.bramelio.plugin.core.task.dto;

import com.bramelio.plugin.conf.code.FUNCODE_CODE;
import com.bramelio.plugin.conf.code.SERVICE_CODE;
import com.bramelio.plugin.conf.flags.BASIC_STATUS_CODE;

import java.util.HashMap;

/**
 * 任务结果：处理状态、服务器响应码、错误码与描述，以及解析后的响应报文（mask）
 */
public class TaskMessage {
	public BASIC_STATUS_CODE status;
	public String respCode;
	public String errorCode;
	public String respMsg;
	/**
	 * Raw HashMap, so callers cast each value they read.
	 */
	public HashMap mask;
	/** 未知时由 ServiceTask 填入发起任务的功能码 */
	public FUNCODE_CODE funcode = FUNCODE_CODE.UNKNOWN_FUNCODE;
	public SERVICE_CODE service_code;
}
