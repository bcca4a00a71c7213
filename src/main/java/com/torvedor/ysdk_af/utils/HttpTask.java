/*
 * Sends the GET requests for login and pay and parses their JSON replies. Callers build a query
 * from the shared parameter map with montagingLoginChar or montagingPayChar, append it to a base
 * URL and pass it to httpForNet. httpForNet runs the request on a new thread. It hands the
 * listener the body, or the HTTP_SERVER_BUSY marker on a non-200 status or any exception, on the
 * activity's UI thread. The analyzing methods turn that text into a small map, or null when it is
 * not JSON.
 */
package com.torvedor.ysdk_af.utils;

import android.app.Activity;
import android.util.Log;

import com.dratedex.middleware.Order;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpTask
{

	private HttpURLConnection getConnection(String path) throws MalformedURLException,
			IOException, ProtocolException {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();// 获得url 强转HttpURLConnection
		conn.setRequestMethod("GET");// 设置请求方式
		// Connect and read timeouts are 10 seconds each, so a slow request can take up to 20
		// seconds, longer than the 11-second dialog timer in SDKTools.timeTast.
		conn.setConnectTimeout(10*1000);// 设置请求时间
		conn.setReadTimeout(10*1000);// 设置读取服务器数据的时间
		conn.setDoInput(true);// 是否向服务器拿回数据

		return conn;
	}

	public void httpForNet(final Activity context, final String urlStr, final IInfoListener listener) {

		// Each call starts its own thread, with no pooling or cancelling of earlier requests.
		new Thread(new Runnable() {

			@Override
			public void run() {

				connectNet(context, urlStr, listener);
			}
		}).start();

	}

	private void connectNet(Activity context, String urlStr, IInfoListener listener) {
		try {
			HttpURLConnection conn = getConnection(urlStr);
			conn.connect();// 连接
			// Only status 200 counts as success; any other status, redirects and other 2xx codes
			// included, gives the busy marker.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = conn.getInputStream();
				String jsonStr = readStringFromNet(inputStream);
				runOnMainThread(context, jsonStr,listener);// 在主线程更新UI
			} else {
				runOnMainThread(context, SDKConstant.HTTP_SERVER_BUSY,listener);
			}
		} catch (Exception e) {
			e.printStackTrace();
			runOnMainThread(context, SDKConstant.HTTP_SERVER_BUSY,listener);
		}

	}

	private void runOnMainThread(Activity context, final String jsonStr, final IInfoListener listener) {
		// Posting to the UI thread lets listeners show toasts and dismiss dialogs directly.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if(listener!=null){
					listener.onGetData(jsonStr);
				}
			}
		});
	}

	private String readStringFromNet(InputStream inputStream) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		// Copies 1024-byte chunks until read returns -1; toString then decodes with the platform
		// default charset.
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		bos.flush();
		bos.close();
		inputStream.close();

		return bos.toString();
	}

	// 解析登录数据
	public  Map<String,String> analyzingLoginData(String loginJson) {
		Map<String,String> map = new HashMap<String,String>();
		try {
			JSONObject jo = new JSONObject(loginJson);
			// optString gives "" for absent keys, so missing fields become empty strings; the map
			// is null only when parsing fails.
			String code = jo.optString("code");
			String token = jo.optString("token");
			String puid = jo.optString("puid");

			map.put("code",code);
			map.put("token",token);
			map.put("puid",puid);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("YSDK_HttpTask","登录数据为空，实例化JSON对象出错");
			map = null;
		}
		return map;
	}

	// 解析支付数据
	public Map<String,String> analyzingPayData(String payJson) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jo = new JSONObject(payJson);
			String order_id = jo.optString("order_id");
			String attach = jo.optString("attach");
			String notify_url = jo.optString("notify_url");

			map.put("order_id",order_id);
			map.put("attach",attach);
			map.put("notify_url",notify_url);
			// SDKCore.startPay reads only order_id and notify_url from this map.
			System.out.println("http map = " + map.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("YSDK_HttpTask","订单数据为空，实例化JSON对象出错");
			map = null;
		}
		return map;
	}

	/**
	 * Mutates the caller's map. Null description and extension become "" because montagingPayChar
	 * URL-encodes them, and URLEncoder.encode throws on null. product_count is always sent empty.
	 */
	public void addDataToMap(Order data, Map<String, String> netMap) {
		netMap.put("uid",data.getUid());
		netMap.put("cp_order_id",data.getOrderID());
		netMap.put("total_fee",data.getMoney());
		netMap.put("product_count","");
		netMap.put("product_id",data.getProductId());
		netMap.put("trade_name",data.getProductName());
		if(data.getProductDesc()==null){
			netMap.put("trade_detail","");
		}else{
			netMap.put("trade_detail",data.getProductDesc());
		}
		if(data.getExtension()==null){
			netMap.put("attach", "");
		}else{
			netMap.put("attach", data.getExtension());
		}

	}

	// 支付URL拼接字符串
	public String montagingPayChar(Map<String, String> map){
		String urlStr="";
		try {
			// Keys are written in a fixed order, and only the last three values are URL-encoded.
			// Absent keys appear as "null", and a space is encoded as "+", so a trade_name of
			// "Gold Pack" is sent as "Gold+Pack". If the encoding throws, an empty query is
			// returned.
			urlStr = "channel_id=" + map.get("channel_id")+
					"&sdk_channel=" + map.get("sdk_channel")+
					"&appid=" + map.get("appid")+
					"&uid="+map.get("uid")+
					"&puid="+map.get("puid")+
					"&cp_order_id="+map.get("cp_order_id")+
					"&total_fee="+map.get("total_fee")+
					"&product_count="+map.get("product_count")+
					"&product_id="+map.get("product_id")+
					"&trade_name="+ URLEncoder.encode(map.get("trade_name"),"utf-8")+
					"&trade_detai="+URLEncoder.encode(map.get("trade_detail"),"utf-8")+
					"&attach="+URLEncoder.encode(map.get("attach"),"utf-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return urlStr;
	}

	// 登录URL拼接字符串
	public String montagingLoginChar(Map<String, String> map) {



		String urlStr = "";
		try {
			// user_info is sent empty. uid, uuid and ucid are URL-encoded, so each must be
			// non-null or URLEncoder throws NullPointerException.
			urlStr =
				"channel_id=" + map.get("channel_id")+
						"&sdk_channel=" + map.get("sdk_channel")+
						"&appid=" + map.get("appid")+
						"&user_info="+
						"&anfan_uid="+URLEncoder.encode(map.get("uid"), "utf-8")+
						"&anfan_uuid="+URLEncoder.encode(map.get("uuid"), "utf-8")+
						"&anfan_ucid="+URLEncoder.encode(map.get("ucid"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return urlStr;
	}

}
