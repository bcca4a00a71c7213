/*
 * Runs the model→server→TaskMessage chain end to end against LocalServer. ORDER_INIT yields the
 * nowPayOrderNo and orderSysReserveSign that the VOUCHER_GET request needs, and a trade query
 * follows. It checks how empty and failure-text replies map to error and timeout statuses. It
 * shows that BramelioTaskHandler.handleTaskResult calls handlePre before the method for each
 * status. Last, it follows a timeout and a server error through PayMethodActivity to the
 * merchant's receiver. ServerConfig.baseUrl is a shared static that setUp points at LocalServer,
 * and each test may repoint it.
 */
package com.bramelio.plugin.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bramelio.plugin.PluginTestSupport;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.conf.ServerConfig;
import com.bramelio.plugin.conf.code.FUNCODE_CODE;
import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.conf.flags.BASIC_STATUS_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handle.BramelioTaskHandler;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.nativeloader.NativeLoader;
import com.bramelio.plugin.model.BaseModel;
import com.bramelio.plugin.presenter.PayMethodActivity;
import com.bramelio.plugin.utils.RequestParamsParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServer;

/** The task chain: a model's request goes to the server and comes back as a TaskMessage to its handler. */
@RunWith(RobolectricTestRunner.class)
public class TaskChainTest {

	/**
	 * A complete order string. The server-error test removes "&mhtOrderName=Gems" from it to get
	 * the missing-parameter reply PE011.
	 */
	static final String ORDER = "appId=2001&mhtOrderNo=CHAIN0001&mhtOrderName=Gems&mhtOrderType=01"
			+ "&mhtCurrencyType=156&mhtOrderAmt=100&mhtOrderDetail=100Gems&mhtOrderStartTime=20261216120000"
			+ "&notifyUrl=http://merchant.example/notify&mhtCharset=UTF-8";

	/** A model whose presenter is the test: it keeps every message the task chain hands back. */
	static class RecordingModel extends BaseModel {
		/**
		 * Filled by taskCallBack in arrival order; next() indexes into this list.
		 */
		final List<TaskMessage> messages = new ArrayList<TaskMessage>();

		RecordingModel() {
			super(null, null);
		}

		@Override
		public void taskCallBack(TaskMessage message) {
			messages.add(message);
		}

		/**
		 * Counts the messages first and then waits for one more, so each call returns exactly the
		 * next message. For example, with 1 recorded it waits until the size is at least 2 and
		 * returns index 1.
		 */
		TaskMessage next() throws Exception {
			int count = messages.size();
			PluginTestSupport.idleUntil(() -> messages.size() > count);
			return messages.get(count);
		}
	}

	@Before
	public void setUp() throws Exception {
		PluginTestSupport.resetCache();
		// Setup fails at once if the native library does not load, instead of failing later inside
		// a request.
		assertTrue(NativeLoader.loadLibrary());
		ServerConfig.baseUrl = LocalServer.start().baseUrl();
	}

	@Test
	public void requestsReachTheServerAndComeBackToTheModel() throws Exception {
		RecordingModel model = new RecordingModel();
		// The order-init reply supplies nowPayOrderNo and orderSysReserveSign, which the voucher
		// request on the next step needs.
		model.toB001(ORDER);
		TaskMessage init = model.next();
		assertEquals(FUNCODE_CODE.ORDER_INIT, init.funcode);
		assertEquals(BASIC_STATUS_CODE.HANDLE_SUCCESS, init.status);
		String nowPayOrderNo = (String) init.mask.get("nowPayOrderNo");

		model.toB002("2001", nowPayOrderNo, (String) init.mask.get("orderSysReserveSign"), TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode());
		TaskMessage voucher = model.next();
		assertEquals(FUNCODE_CODE.VOUCHER_GET, voucher.funcode);
		// The local server's voucher contains the nowPayOrderNo, which ties the voucher to this
		// order. The voucher text doubles as the assertion message.
		assertTrue((String) voucher.mask.get("payVoucher"), ((String) voucher.mask.get("payVoucher")).contains(nowPayOrderNo));

		model.toMQ001("2001", "CHAIN0001");
		TaskMessage unpaid = model.next();
		assertEquals(FUNCODE_CODE.QUERY_TRADE_RESULT, unpaid.funcode);
		// The order was never marked paid, so the trade query reports A002.
		assertEquals("A002", unpaid.mask.get("transStatus"));
	}

	@Test
	public void aReplyWithoutAResponseCodeIsAnErrorAndTheFailureTextATimeout() throws Exception {
		// An empty body has no responseCode, so both the order-init reply and the query reply come
		// back as HANDLE_ERROR.
		ServerConfig.baseUrl = PluginTestSupport.replying("");
		RecordingModel model = new RecordingModel();
		model.toB001(ORDER);
		assertEquals(BASIC_STATUS_CODE.HANDLE_ERROR, model.next().status);
		model.toMQ001("2001", "CHAIN0001");
		assertEquals(BASIC_STATUS_CODE.HANDLE_ERROR, model.next().status);

		// A reply whose body is exactly this failure text is classed as a network timeout with
		// PE002, not as a plain error.
		ServerConfig.baseUrl = PluginTestSupport.replying("中小开发者HTTPS服务通讯失败");
		model.toMQ001("2001", "CHAIN0001");
		TaskMessage failed = model.next();
		assertEquals(BASIC_STATUS_CODE.HANDLE_NET_TIME_OUT, failed.status);
		assertEquals("PE002", failed.errorCode);
	}

	@Test
	public void aReplysStatusGoesToItsHandlerMethodAfterHandlePre() {
		final StringBuilder calls = new StringBuilder();
		// Each override appends its name, so the string records both which methods ran and their
		// order.
		BramelioTaskHandler handler = new BramelioTaskHandler() {
			@Override
			public void handlePre(TaskMessage message) {
				calls.append("pre ");
			}

			@Override
			public void handleNetTimeOutError(TaskMessage message) {
				calls.append("timeout;");
			}

			@Override
			public void handleError(TaskMessage message) {
				calls.append("error;");
			}

			@Override
			public void handleSuccess(TaskMessage message) {
				calls.append("success;");
			}
		};
		for (BASIC_STATUS_CODE status : new BASIC_STATUS_CODE[] { BASIC_STATUS_CODE.HANDLE_SUCCESS,
				BASIC_STATUS_CODE.HANDLE_ERROR, BASIC_STATUS_CODE.HANDLE_NET_TIME_OUT }) {
			TaskMessage message = new TaskMessage();
			message.status = status;
			// Each status is sent through handleTaskResult once, in the order success, error,
			// timeout. The expected string shows handlePre running before each.
			handler.handleTaskResult(message);
		}
		assertEquals("pre success;pre error;pre timeout;", calls.toString());
	}

	@Test
	public void aTimeoutAndAServerErrorReachTheMerchantWithTheirCodes() throws Exception {
		// Binds a free loopback port, takes its number and closes it, so nothing listens there.
		// The pay request then cannot connect, and the merchant gets 01 PE002.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		ServerConfig.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
		closed.close();
		assertEquals("01 PE002 网络通讯超时", pay(ORDER));

		// The first payment left its result and parameters in the cache, so the cache is cleared
		// before the server is pointed back at LocalServer.
		PluginTestSupport.resetCache();
		ServerConfig.baseUrl = LocalServer.start().baseUrl();
		assertEquals("01 PE011 缺少必要参数mhtOrderName", pay(ORDER.replace("&mhtOrderName=Gems", "")));
	}

	/** Opens the pay screen on the pre-sign string and returns what the merchant's receiver gets. */
	private String pay(String preSignStr) throws Exception {
		final List<String> results = new ArrayList<String>();
		// The context, the parsed request parameters and the receiver go into PluginConfig and
		// MessageCache before the activity is built, so PayMethodActivity finds them when it
		// starts. Only the first result is returned.
		PluginConfig.context = RuntimeEnvironment.getApplication();
		MessageCache.getInstance().setRequestParams(RequestParamsParser.parse(preSignStr));
		MessageCache.getInstance().setMerchantCallResultReceive(
				(respCode, errorCode, respMsg) -> results.add(respCode + " " + errorCode + " " + respMsg));
		Robolectric.buildActivity(PayMethodActivity.class, new Intent().putExtra("PRE_SIGN_STR", preSignStr)).setup();
		PluginTestSupport.idleUntil(() -> !results.isEmpty());
		return results.get(0);
	}
}
