package com.bramelio.plugin.inner_plugin.wechatpg.model;

import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.model.BaseModel;
import com.bramelio.plugin.presenter.impl.Presenter;
import com.bramelio.plugin.view.BramelioLoading;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPayModel extends BaseModel {

	public WxPayModel(Presenter visitor, BramelioLoading loading) {
		super(visitor, loading);
	}

	/**
	 * Maps the voucher's lowercase keys to PayReq field names. A missing key or non-JSON input
	 * logs the JSONException (the caller reports PE005) and returns null. For example, a voucher
	 * without "sign" yields null.
	 */
	public HashMap<String, String> parsePayVoucher(String payVoucher) {
		try {
			HashMap<String, String> params = null;
			JSONObject jso = new JSONObject(payVoucher);
			params = new HashMap<String, String>(jso.length());
			params.put("appId", jso.getString("appid"));
			params.put("partnerId", jso.getString("partnerid"));
			params.put("prepayid", jso.getString("prepayid"));
			params.put("packageValue", jso.getString("package"));
			params.put("nonceStr", jso.getString("noncestr"));
			params.put("timeStamp", jso.getString("timestamp"));
			params.put("sign", jso.getString("sign"));
			return params;
		} catch (JSONException e) {
			MerchantRouteManager.getInstance().callMerchantThrowable(e);
		}
		return null;
	}

	@Override
	public void taskCallBack(TaskMessage msg) {
		// With no visitor, the message is dropped.
		if (visitor != null) {
			visitor.modelCallBack(msg);
		}
	}
}
