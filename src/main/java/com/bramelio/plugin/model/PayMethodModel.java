/*
 * Turns raw payment results from two channels into maps with respCode. Failures also carry
 * errorCode, which is the enum name, and respMsg. Task results are passed on to the visitor.
 */
package com.bramelio.plugin.model;

import android.app.ProgressDialog;

import com.bramelio.plugin.conf.flags.CALLMHT_STATUS_CODE;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.presenter.impl.Presenter;

import java.util.HashMap;

/**
 * def：支付Model，解析支付结果生成返回Map，并把任务结果回调给Presenter
 */
public class PayMethodModel extends BaseModel {
	public PayMethodModel(final Presenter presenter, final ProgressDialog baseVisitor) {
		super(presenter, baseVisitor);
	}

	/**
	 * Status 0 means success. Statuses 1, 3 and 4 fail with PE004, PE006 and PE010. Statuses 2 and
	 * 7 mean cancel. Any other value is unknown with PE010. The string s is not read.
	 */
	public HashMap parseBaiduPayResult(final int n, final String s) {
		final HashMap hashMap = new HashMap();
		if (n == 0) {
			hashMap.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_SUCCESS.getCode());
		} else if (n == 1) {
			hashMap.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_FAIL.getCode());
			hashMap.put("errorCode", BRAMELIO_ERROR_CODE.PE004.name());
			hashMap.put("respMsg", BRAMELIO_ERROR_CODE.PE004.getErrorMsg());
		} else if (n == 2) {
			hashMap.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_CANCEL.getCode());
		} else if (n == 3) {
			hashMap.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_FAIL.getCode());
			hashMap.put("errorCode", BRAMELIO_ERROR_CODE.PE006.name());
			hashMap.put("respMsg", BRAMELIO_ERROR_CODE.PE006.getErrorMsg());
		} else if (n == 4) {
			hashMap.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_FAIL.getCode());
			hashMap.put("errorCode", BRAMELIO_ERROR_CODE.PE010.name());
			hashMap.put("respMsg", BRAMELIO_ERROR_CODE.PE010.getErrorMsg());
		} else if (n == 7) {
			hashMap.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_CANCEL.getCode());
		} else {
			hashMap.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_UNKNOWN.getCode());
			hashMap.put("errorCode", BRAMELIO_ERROR_CODE.PE010.name());
			hashMap.put("respMsg", BRAMELIO_ERROR_CODE.PE010.getErrorMsg());
		}
		return hashMap;
	}

	public static HashMap parseAliPayResult(final String s) {
		final HashMap hashMap = new HashMap();
		// Takes the first ';' segment and then the text after its first '='. For example,
		// "resultStatus={9000};memo={}" gives "{9000}". A segment without '=' throws
		// ArrayIndexOutOfBoundsException.
		final String s2 = s.split(";")[0].split("=")[1];
		// Drops the first and last characters, so "{9000}" parses to 9000. A non-numeric inner
		// value throws NumberFormatException.
		switch (Integer.valueOf(s2.substring(1, s2.length() - 1))) {
		case 9000:
			hashMap.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_SUCCESS.getCode());
			break;

		// Codes 8000 and 4000 both report failure with PE004, the same result as Baidu status 1.
		case 8000:
			hashMap.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_FAIL.getCode());
			hashMap.put("errorCode", BRAMELIO_ERROR_CODE.PE004.name());
			hashMap.put("respMsg", BRAMELIO_ERROR_CODE.PE004.getErrorMsg());
			break;

		case 4000:
			hashMap.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_FAIL.getCode());
			hashMap.put("errorCode", BRAMELIO_ERROR_CODE.PE004.name());
			hashMap.put("respMsg", BRAMELIO_ERROR_CODE.PE004.getErrorMsg());
			break;

		case 6001:
			hashMap.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_CANCEL.getCode());
			break;

		case 6002:
			hashMap.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_FAIL.getCode());
			hashMap.put("errorCode", BRAMELIO_ERROR_CODE.PE002.name());
			hashMap.put("respMsg", BRAMELIO_ERROR_CODE.PE002.getErrorMsg());
			break;

		// Any other code is reported as unknown with PE010, matching the Baidu fallback.
		default:
			hashMap.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_UNKNOWN.getCode());
			hashMap.put("errorCode", BRAMELIO_ERROR_CODE.PE010.name());
			hashMap.put("respMsg", BRAMELIO_ERROR_CODE.PE010.getErrorMsg());
			break;
		}
		return hashMap;
	}

	@Override
	public void taskCallBack(final TaskMessage taskMessage) {
		// Forwards the message unchanged to the visitor held by BaseModel.
		this.visitor.modelCallBack(taskMessage);
	}
}
