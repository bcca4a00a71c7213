/*
 * Runs a request-and-response template for tasks. execute shows a loading message, calls the
 * subclass's sendRequest, and turns the form-encoded reply into the task's single TaskMessage,
 * marking it as timeout, error or success. Subclasses can post through requestWithRetry, which
 * tries twice. An error text in responseMsg is split on '#' into an error code and a message.
 */
package com.bramelio.plugin.core.task.base;

import com.bramelio.plugin.conf.flags.BASIC_STATUS_CODE;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.conf.flags.BRAMELIO_STATUS_CODE;
import com.bramelio.plugin.core.task.TaskUi;
import com.bramelio.plugin.core.task.base.iface.TaskExecutor;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.manager.session.SessionManager;
import com.bramelio.plugin.utils.HttpUtils;
import com.bramelio.plugin.utils.StringUtils;

import java.util.HashMap;

/**
 * 业务逻辑Task基类
 */
public abstract class BaseTask implements TaskExecutor {
	// 任务执行所需类初始化
	private TaskUi            ui             = null;
	/**
	 * One message per task. Every execute call writes into and returns this same object, and the
	 * success path clears errorCode and respMsg left by an earlier run.
	 */
	private TaskMessage       message        = null;
	private SessionManager sessionManager = null;

	/**
	 * Each task creates its message once and fetches the SessionManager singleton when it is
	 * built.
	 */
	public BaseTask(TaskUi ui) {
		this.ui = ui;
		this.message = new TaskMessage();
		this.sessionManager = SessionManager.getInstance();
	}

	/**
	 * 任务逻辑模板方法
	 */
	@Override
	public final TaskMessage execute(String ... strings) {
		ui.showLoading("处理中...");
		// 构造请求
		String response = this.sendRequest(strings);
		// 处理HttpURL request及response
		if (response == null) {
			this.message.status = BASIC_STATUS_CODE.HANDLE_NET_TIME_OUT;
			this.message.respCode = BASIC_STATUS_CODE.HANDLE_NET_TIME_OUT.getCode();
			this.message.errorCode = "PE002";
			this.message.respMsg = "网络通讯超时";
			return this.message;
		}
		
		// 解析响应
		HashMap<String, String> responseData = StringUtils.parseFormString(response, true);
		String errorCode = null;
		// Any responseCode other than SUCCESS's code, including a missing one, is an error. For
		// example, responseMsg "X#bad" gives errorCode "X" and respMsg "bad", and with no
		// responseMsg the errorCode is PE011.
		if (!BRAMELIO_STATUS_CODE.SUCCESS.getCode().equals(
				responseData.get("responseCode"))) {
			errorCode = responseData.get("responseCode");
			String message = null;
			String code = null;
			if ("A002".equals(responseData.get("responseCode"))) {
				if (responseData.containsKey("responseMsg")) {
					code = parseErrorMsg(responseData.get("responseMsg"))[0];
					message = parseErrorMsg(responseData.get("responseMsg"))[1];
				} else {
					code = BRAMELIO_ERROR_CODE.PE011.name();
					message = "未知错误";
				}
			} else {
				if (responseData.containsKey("responseMsg")) {
					code = parseErrorMsg(responseData.get("responseMsg"))[0];
					message = parseErrorMsg(responseData.get("responseMsg"))[1];
				} else {
					code = BRAMELIO_ERROR_CODE.PE011.name();
					message = "未知错误";
				}
			}

			this.message.status = BASIC_STATUS_CODE.HANDLE_ERROR;
			// The raw responseCode goes to respCode and the parsed code goes to errorCode, so
			// callers can tell them apart.
			this.message.respCode = errorCode;
			this.message.errorCode = code;
			this.message.respMsg = message;
			// mask keeps the whole parsed map on both paths, so subclasses can read any other
			// field from it.
			this.message.mask = responseData;
		} else {
			this.message.status = BASIC_STATUS_CODE.HANDLE_SUCCESS;
			this.message.respCode = responseData.get("responseCode");
			this.message.errorCode = null;
			this.message.respMsg = null;
			this.message.mask = responseData;
		}

		return this.message;
	}

	/**
	 * 发起请求
	 */
	protected abstract String sendRequest(String ... strings);

	/**
	 * 请求失败重试
	 * 
	 * @param requestHttpsUrl
	 * @param input
	 */
	protected static String requestWithRetry(String requestHttpsUrl, String input) {
		String strResult = null;
		// Posts at most twice. A null reply or the failure text waits one second and tries again,
		// and any other reply stops the loop; for example, null and then "ok" returns "ok".
		for (int i = 0, max = 2; i < max; i++) {
			strResult = HttpUtils.post(requestHttpsUrl,
					input);
			if (strResult == null
					|| strResult.equals("中小开发者HTTPS服务通讯失败")) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// a cancelled task keeps its interrupt and sends no retry
					Thread.currentThread().interrupt();
					break;
				}
			} else {
				break;
			}
		}
		// Failure text left after the last try becomes null, so callers see a single signal for
		// failure.
		if ("中小开发者HTTPS服务通讯失败".equals(strResult)) {
			strResult = null;
		}
		return strResult;
	}

	/**
	 * 解析错误消息
	 * 
	 * @param errorMsg
	 */
	private static String[] parseErrorMsg(String errorMsg) {
		// split drops trailing empty strings, so "A#" gives one part and falls back to PE011 with
		// the whole text, as does "A#B#C". "#B" gives an empty code.
		String[] parts = errorMsg.split("#");
		if (parts.length == 2) {
			return parts;
		} else {
			return new String[] { BRAMELIO_ERROR_CODE.PE011.name(), errorMsg };
		}
	}
}
