/*
 * Turns a server reply into a TaskMessage. A subclass performs the request in parseResponse, and
 * execute parses the form-encoded reply and sorts it into timeout, error or success. postWithRetry
 * gives subclasses a two-attempt POST that maps the HTTPS failure marker string to null. One
 * TaskMessage is made per handler and reused, so each execute overwrites fields on that same
 * object.
 */
package com.bramelio.plugin.core.task.handler;

import com.bramelio.plugin.conf.flags.BASIC_STATUS_CODE;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.conf.flags.BRAMELIO_STATUS_CODE;
import com.bramelio.plugin.core.task.TaskContext;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handler.api.TaskHandler2;
import com.bramelio.plugin.manager.request.RequestBuilder;
import com.bramelio.plugin.utils.HttpUtils;
import com.bramelio.plugin.utils.StringUtils;

import java.util.HashMap;

/**
 * 任务处理池
 */
public abstract class BaseTaskHandler implements TaskHandler2 {

    private TaskContext task = null;
    private TaskMessage message = null;
    private RequestBuilder manager = null;

    public BaseTaskHandler(TaskContext task) {
        this.task = task;
        this.message = new TaskMessage();
        this.manager = RequestBuilder.getInstance();
    }

    /**
     * Returns the reply body, or null when communication failed; execute reads null as a network
     * timeout.
     */
    protected abstract String parseResponse(String... request);

    @Override
    public final TaskMessage execute(String... request) {

        this.task.updateProgress("处理中...");

        String respondResult = parseResponse(request);

        if (respondResult == null) {
            message.status = BASIC_STATUS_CODE.HANDLE_NET_TIME_OUT;
            message.respCode = BASIC_STATUS_CODE.HANDLE_NET_TIME_OUT.getCode();
            message.errorCode = "PE002";
            message.respMsg = "网络通讯超时";
            return message;
        }

        HashMap<String, String> params = StringUtils.parseFormString(respondResult, true);
        // An empty or malformed body parses to null: it is a reply without a responseCode.
        if (params == null) {
            params = new HashMap<String, String>();
        }

        // The success code is compared first, so a missing responseCode is simply unequal instead
        // of throwing, and the reply takes the error branch with respCode null.
        if (!BRAMELIO_STATUS_CODE.SUCCESS.getCode().equals(params.get("responseCode"))) {

            String[] pair_arr = null;
            String respCode = params.get("responseCode");
            // Both branches act alike: a responseMsg is split into error code and text, and
            // without one the response code becomes the error code with a generic message.
            if ("A002".equals(respCode)) {
                if (params.containsKey("responseMsg")) {
                    String responseMsg = params.get("responseMsg");
                    pair_arr = splitErrorMessage(responseMsg);

                } else {
                    pair_arr = new String[]{respCode, "未知错误"};
                }
            } else {
                if (params.containsKey("responseMsg")) {
                    String responseMsg = params.get("responseMsg");
                    pair_arr = splitErrorMessage(responseMsg);

                } else {
                    pair_arr = new String[]{respCode, "未知错误"};
                }
            }

            message.status = BASIC_STATUS_CODE.HANDLE_ERROR;
            message.respCode = respCode;
            message.errorCode = pair_arr[0];
            message.respMsg = pair_arr[1];
            message.mask = params;
            return message;
        }


        String respCode = params.get("responseCode");

        message.status = BASIC_STATUS_CODE.HANDLE_SUCCESS;
        message.respCode = respCode;
        message.mask = params;
        return message;

    }

    /**
     * 必要的网络请求操作，服务器请求失败会进行二次请求
     *
     * @param strUrl 访问的地址
     * @param sSend  request参数
     * @return 响应报文，通讯失败时返回 null
     */
    protected static String postWithRetry(String strUrl, String sSend) {
        String respondResult = null;
        // At most two posts; a null body or the marker string counts as failed, and each failed
        // attempt, the last included, waits one second. Example: null then a body returns that
        // body after about one second, while two failures take about two seconds and return null.
        for (int i = 0; i < 2; i++) {

            respondResult = HttpUtils.post(strUrl, sSend);

            if (respondResult != null
                    && !respondResult.equals("中小开发者HTTPS服务通讯失败")) {
                new StringBuilder("接收到原报文: ").append(respondResult);
                break;
            }
            new StringBuilder("重发消息次数:").append(i + 1);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // a cancelled task keeps its interrupt and sends no retry
                Thread.currentThread().interrupt();
                break;
            }
        }

        // The marker can remain as the last reply of the loop, so it becomes null here, leaving
        // null as the one failure signal.
        if ("中小开发者HTTPS服务通讯失败".equals(respondResult)) {
            respondResult = null;
        }

        return respondResult;

    }

    /**
     * Expects "code#text": "E12#no funds" gives ["E12","no funds"]. Any other piece count, as in
     * "a#b#c" or a text without '#', returns PE011 with the whole message as the text.
     */
    private static String[] splitErrorMessage(String errorMessage) {
        String[] error = errorMessage.split("#");
        if (error.length == 2) {
            return error;
        }
        return new String[]{BRAMELIO_ERROR_CODE.PE011.name(), errorMessage};
    }
}
