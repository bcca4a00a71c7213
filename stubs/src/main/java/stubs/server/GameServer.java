package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game's server (SDKConstant.LOGIN_URL and PAY_URL): answers the login and the
 * order request from their parameters, with an error code where a required one is missing.
 */
class GameServer implements HttpHandler {

	private final AtomicInteger orders = new AtomicInteger();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = LocalServer.params(exchange);
		String path = exchange.getRequestURI().getPath();
		try {
			JSONObject answer;
			if (path.endsWith("/user/userinfo")) {
				answer = login(params);
			} else if (path.endsWith("/order/unifiedorder")) {
				answer = order(params);
			} else {
				LocalServer.reply(exchange, 404, "");
				return;
			}
			LocalServer.reply(exchange, 200, answer.toString());
		} catch (JSONException e) {
			LocalServer.reply(exchange, 500, "");
		}
	}

	private JSONObject login(Map<String, String> params) throws JSONException {
		String missing = missing(params, "appid", "anfan_uid");
		if (missing != null) {
			return error(1001, missing);
		}
		return new JSONObject().put("code", "0")
				.put("token", UUID.randomUUID().toString())
				.put("puid", params.get("appid") + "_" + params.get("anfan_uid"));
	}

	private JSONObject order(Map<String, String> params) throws JSONException {
		String missing = missing(params, "appid", "uid", "cp_order_id", "total_fee", "product_id", "trade_name");
		if (missing != null) {
			return error(1002, missing);
		}
		return new JSONObject().put("code", "0")
				.put("order_id", "GS" + System.currentTimeMillis() + orders.incrementAndGet())
				.put("attach", params.get("attach"))
				.put("total_fee", params.get("total_fee"))
				.put("product_id", params.get("product_id"))
				.put("trade_name", params.get("trade_name"))
				.put("notify_url", "http://api.gamepay.example/1.0/pay/notify/" + params.get("appid"));
	}

	private static String missing(Map<String, String> params, String... keys) {
		for (String key : keys) {
			String value = params.get(key);
			if (value == null || value.isEmpty() || "null".equals(value)) {
				return key;
			}
		}
		return null;
	}

	private static JSONObject error(int code, String field) throws JSONException {
		return new JSONObject().put("code", String.valueOf(code)).put("msg", "missing " + field);
	}
}
