/*
 * Asks the server for a transaction's final result and retries by calling execute again. A failed
 * post is retried after a growing pause, and a reply whose transStatus is A003 or A004 is queried
 * again after 200 ms. Both kinds of retry share retryCount, which only ever grows, so one handler
 * allows at most two retries across its lifetime. After that, a timeout or the still-pending reply
 * is returned. Only A002 or a missing responseCode counts as an error.
 */
package com.bramelio.plugin.core.task.handler;

import com.bramelio.plugin.conf.ServerConfig;
import com.bramelio.plugin.conf.flags.BASIC_STATUS_CODE;
import com.bramelio.plugin.core.task.TaskContext;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handler.api.TaskHandler2;
import com.bramelio.plugin.manager.request.RequestBuilder;
import com.bramelio.plugin.utils.HttpUtils;
import com.bramelio.plugin.utils.StringUtils;

import java.util.HashMap;

/**
 * 查询交易结果的任务处理
 *
 */
public final class QueryTaskHandler implements TaskHandler2 {
    /**
     * Retries already spent by this handler; starts at 0 and is only incremented.
     */
    private int retryCount;
    private TaskContext task = null;
    private TaskMessage message = null;
    private RequestBuilder manager = null;


    public QueryTaskHandler(TaskContext task) {
        this.task = task;
        this.message = new TaskMessage();
        this.manager = RequestBuilder.getInstance();

    }

    @Override
    public final TaskMessage execute(String... request) {
        this.task.updateProgress("查询交易结果...");

        // Only the first request string is sent.
        String respondResult = postQuery(ServerConfig.baseUrl, request[0]);


        if (respondResult == null) {
            if (retryCount >= 2) {
                this.message.status = BASIC_STATUS_CODE.HANDLE_NET_TIME_OUT;
                this.message.respCode = BASIC_STATUS_CODE.HANDLE_NET_TIME_OUT.getCode();
                this.message.errorCode = "PE002";
                this.message.respMsg = "网络通讯超时";
                return this.message;
            } else {
                // Example with three failed posts: retryCount goes to 1 with a 100 ms pause, then
                // to 2 with 200 ms, and the third failure returns the timeout. Each failed
                // postQuery also waits 1 s, so the run takes about 3.3 s.
                int sleepTime = (++retryCount) * 100;
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                }
                return this.execute(request);
            }
        }

        HashMap<String, String> params = StringUtils.parseFormString(respondResult, true);
        // An empty or malformed body parses to null: it is a reply without a responseCode.
        if (params == null) {
            params = new HashMap<String, String>();
        }

        // A002 or no responseCode is an error here; any other responseCode goes on to the transStatus
        // check.
        if (!params.containsKey("responseCode") || params.get("responseCode").equals("A002")) {

            String[] pair_arr = null;
            String respCode = params.get("responseCode");

            if ("A002".equals(respCode)) {
                if (params.containsKey("responseMsg")) {
                    String responseMsg = params.get("responseMsg");
                    pair_arr = responseMsg.split("#");
                } else {
                    pair_arr = new String[]{"A002", "未知错误"};
                }
            } else {
                if (params.containsKey("responseMsg")) {
                    String responseMsg = params.get("responseMsg");
                    pair_arr = responseMsg.split("#");
                } else {
                    // Without a responseMsg the error code is "A002" even when responseCode was
                    // missing, and respCode is then null.
                    pair_arr = new String[]{"A002", "未知错误"};
                }
            }

            this.message.status = BASIC_STATUS_CODE.HANDLE_ERROR;
            this.message.respCode = respCode;
            this.message.errorCode = pair_arr[0];
            this.message.respMsg = pair_arr[1];
            this.message.mask = params;
            return this.message;
        } else {
            //交易状态为 A003 或 A004 时重新查询，重试次数达到2次后直接返回
            HashMap<String, String> resMsgHashMap = new HashMap<String, String>();
            resMsgHashMap.putAll(params);
            String transStatus = params.get("transStatus");
            // Example: with no earlier retries, two A003 replies lead to a third query. If that
            // one is still A003 or A004, retryCount is 2 and the pending reply returns as
            // HANDLE_SUCCESS, so transStatus in mask is what tells whether the payment finished.
            if (transStatus.equals("A003") || transStatus.equals("A004")) {
                if (retryCount >= 2) {
                    return this.buildResult(resMsgHashMap);
                } else {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                    ++retryCount;
                    return this.execute(request);
                }

            }
            return this.buildResult(resMsgHashMap);
        }

    }

    /**
     * Any reply reaching here is marked HANDLE_SUCCESS, with the copied map stored as mask on the
     * handler's single reused TaskMessage.
     */
    private TaskMessage buildResult(HashMap<String, String> params) {
        String respCode = params.get("responseCode");

        message.status = BASIC_STATUS_CODE.HANDLE_SUCCESS;
        message.respCode = respCode;
        message.mask = params;
        return message;
    }

    /**
     * 发送查询请求，只请求一次，失败时等待后返回
     *
     * @param strUrl 访问的地址
     * @param sSend  request参数
     * @return 响应报文
     */
    private static String postQuery(String strUrl, String sSend) {
        String respondResult = null;
        // The loop runs once. A null body and the marker string both end in null after the
        // one-second wait, so execute sees one failure signal.
        for (int i = 0; i <= 0; i++) {
            respondResult = HttpUtils.post(strUrl, sSend);
            if (respondResult != null
                    && !respondResult.equals("中小开发者HTTPS服务通讯失败")) {
                new StringBuilder("接收到原报文: ").append(respondResult);
                return respondResult;
            }
            new StringBuilder("重发消息次数:1");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        return null;
    }

}
