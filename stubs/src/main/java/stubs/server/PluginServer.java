package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the pay plugin's trade server (the plugin's base-URL setting points at
 * LocalServer.baseUrl(); it answers every path the game server does not). Requests are form bodies as the plugin builds them,
 * not URL-encoded (SK001's is JSON); answers are form strings with URL-encoded values and
 * responseCode=A001 on success, or A002 with responseMsg "PEcode#text" for a request that lacks a
 * required field. B001 makes an order, B002 gives the order's pay voucher in the form the
 * channel's SDK takes, MQ001 answers unpaid (transStatus A002) unless a test's own call to
 * markPaid has marked that order paid. GET /qq is the QQ wallet page that the QQ
 * voucher opens: it redirects to QQ's mqqapi link.
 */
public class PluginServer implements HttpHandler {

	/** Channel codes as the plugin's TRANS_TYPE gives them, with the names the method page shows. */
	static final String CHANNELS = "11|银联支付,12|支付宝,13|微信WAP支付,15|百度钱包,16|微信支付,25|QQ钱包";

	private static final Set<String> paid = ConcurrentHashMap.newKeySet();

	private final Map<String, String> orders = new ConcurrentHashMap<String, String>();

	private final AtomicInteger counter = new AtomicInteger();

	/** Marks the merchant's order paid: the trade query answers A001 for it from now on. */
	public static void markPaid(String appId, String mhtOrderNo) {
		paid.add(appId + "/" + mhtOrderNo);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		if (exchange.getRequestURI().getPath().endsWith("/qq")) {
			exchange.getResponseHeaders().add("Location",
					"mqqapi://forward/url?src_type=web&" + exchange.getRequestURI().getRawQuery());
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
			return;
		}
		String body = read(exchange.getRequestBody());
		Map<String, String> form = body.startsWith("{") ? json(body) : form(body);
		if (body.startsWith("{")) {
			form.put("funcode", "SK001");
		}
		Map<String, String> answer;
		String funcode = String.valueOf(form.get("funcode"));
		if (funcode.equals("B001")) {
			answer = orderInit(form);
		} else if (funcode.equals("B002")) {
			answer = voucher(form, exchange.getRequestHeaders().getFirst("Host"));
		} else if (funcode.equals("MQ001")) {
			answer = query(form);
		} else if (funcode.equals("SK001")) {
			answer = check(form, "appId");
		} else if (funcode.equals("SK003")) {
			answer = check(form, "appId", "userId");
		} else {
			answer = error("funcode");
		}
		StringBuilder reply = new StringBuilder();
		for (Map.Entry<String, String> entry : answer.entrySet()) {
			if (reply.length() > 0) {
				reply.append('&');
			}
			reply.append(entry.getKey()).append('=')
					.append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
		}
		LocalServer.reply(exchange, 200, reply.toString());
	}

	private Map<String, String> orderInit(Map<String, String> form) {
		Map<String, String> answer = check(form, "appId", "mhtOrderNo", "mhtOrderName", "mhtOrderAmt",
				"mhtCurrencyType", "mhtOrderType", "mhtOrderDetail", "mhtOrderStartTime", "notifyUrl",
				"mhtCharset", "deviceType");
		if (answer.containsKey("responseMsg")) {
			return answer;
		}
		String nowPayOrderNo = "NP" + System.currentTimeMillis() + counter.incrementAndGet();
		String sign = UUID.randomUUID().toString().replace("-", "");
		orders.put(nowPayOrderNo, sign + "|" + form.get("appId") + "|" + form.get("mhtOrderNo") + "|"
				+ form.get("mhtOrderAmt"));
		answer.put("nowPayOrderNo", nowPayOrderNo);
		answer.put("orderSysReserveSign", sign);
		answer.put("channelDispOrder", CHANNELS);
		answer.put("mhtName", "本地测试商户");
		return answer;
	}

	private Map<String, String> voucher(Map<String, String> form, String host) {
		Map<String, String> answer = check(form, "appId", "nowPayOrderNo", "orderSysReserveSign",
				"payChannelType", "deviceType");
		if (answer.containsKey("responseMsg")) {
			return answer;
		}
		String order = orders.get(form.get("nowPayOrderNo"));
		if (order == null || !order.startsWith(form.get("orderSysReserveSign") + "|")) {
			answer.put("responseCode", "A002");
			answer.put("responseMsg", "PE011#订单不存在");
			return answer;
		}
		String[] fields = order.split("\\|");
		String no = form.get("nowPayOrderNo");
		String voucher;
		switch (form.get("payChannelType")) {
		case "11":
			voucher = no.replaceAll("\\D", "");
			break;
		case "12":
			voucher = "out_trade_no=\"" + no + "\"&total_fee=\"" + fields[3] + "\"&sign_type=\"RSA\"";
			break;
		case "13":
			voucher = "weixin://wap/pay?prepayid%3D" + no;
			break;
		case "15":
			voucher = "order_no=" + no + "&total_amount=" + fields[3];
			break;
		case "16":
			voucher = "{\"appid\":\"wx" + fields[1] + "\",\"partnerid\":\"P" + fields[1] + "\",\"prepayid\":\"" + no
					+ "\",\"package\":\"Sign=WXPay\",\"noncestr\":\"" + fields[0].substring(0, 16)
					+ "\",\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\",\"sign\":\"" + fields[0] + "\"}";
			break;
		case "25":
			voucher = "http://" + host + "/qq?order=" + no;
			break;
		default:
			answer.put("responseCode", "A002");
			answer.put("responseMsg", "PE001#插件不支持该渠道交易");
			return answer;
		}
		answer.put("payVoucher", voucher);
		return answer;
	}

	private Map<String, String> query(Map<String, String> form) {
		Map<String, String> answer = check(form, "appId", "mhtOrderNo", "mhtCharset", "mhtSignature",
				"mhtSignType");
		if (answer.containsKey("responseMsg")) {
			return answer;
		}
		answer.put("appId", form.get("appId"));
		answer.put("mhtOrderNo", form.get("mhtOrderNo"));
		answer.put("transStatus", paid.contains(form.get("appId") + "/" + form.get("mhtOrderNo")) ? "A001" : "A002");
		return answer;
	}

	/** responseCode=A001, or A002 naming the first required field that is missing or empty. */
	private static Map<String, String> check(Map<String, String> form, String... required) {
		for (String field : required) {
			String value = form.get(field);
			if (value == null || value.isEmpty()) {
				return error(field);
			}
		}
		Map<String, String> answer = new LinkedHashMap<String, String>();
		answer.put("responseCode", "A001");
		return answer;
	}

	private static Map<String, String> error(String field) {
		Map<String, String> answer = new LinkedHashMap<String, String>();
		answer.put("responseCode", "A002");
		answer.put("responseMsg", "PE011#缺少必要参数" + field);
		return answer;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			body.write(buffer, 0, len);
		}
		return body.toString("UTF-8");
	}

	/** k=v&k=v, split on the first '=', values taken as they are (the plugin does not encode them). */
	private static Map<String, String> form(String body) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return form;
	}

	/** The fields of a flat JSON object (SK001's body). */
	private static Map<String, String> json(String body) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		try {
			JSONObject object = new JSONObject(body);
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				form.put(key, object.getString(key));
			}
		} catch (JSONException e) {
			// not JSON: no fields, so the required ones are reported missing
		}
		return form;
	}
}
