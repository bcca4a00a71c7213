package com.bramelio.plugin.api;

import android.app.Activity;
import android.content.Context;

import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.dto.RequestParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.plugin.view.toast.ToastBuilder;

/**
 * Entry point for merchants. init must succeed before either pay overload, and the result-activity
 * and result-receiver setters return this so calls can be chained.
 */
public class BramelioPlugin {

	private Context context;

	BramelioPlugin() {

	}

	/**
	 * 获取插件单例
	 */
	public static BramelioPlugin getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * 插件初始化方法,必须在使用前调用
	 */
	public BramelioPlugin init(Context context) {
		// A null context clears the inited flag, so every later pay call stops at the init check
		// in checkAndPrepare.
		if (context == null) {
			new ToastBuilder(context).setMessage("请传入应用的上下文对象")
					.setShortDuration().build().show();
			MessageCache.getInstance().setInitedFlag(false);
			return this;
		}
		this.context = context;
		MessageCache.getInstance().setInitedFlag(true);
		return this;
	}

	/**
	 * @description 简易支付接口<p>调用支付接口，请在主线程调用</p>
	 * <p>发起支付交易</p>
	 * @param payParams 支付报文
	 *
	 */
	public void pay(String payParams) {
		if (payParams == null) {
			new ToastBuilder(context).setMessage("请传入插件支付参数")
					.setShortDuration().build().show();
			return;
		}
		// A fresh processor per call. The activity is started only after the checks pass, because
		// startPayActivity reads the params those checks stored.
		PayProcessor payProcessor = new PayProcessor();
		if (payProcessor.checkAndPrepare(context, payParams)) {
			payProcessor.startPayActivity();
		}

	}

	/**
	 * @description 简易支付接口<br>
	 * <p>传入支付参数RequestParams</p>
	 * @param params 支付参数对象
	 */
	public void pay(RequestParams params) {
		if (params == null) {
			new ToastBuilder(context).setMessage("请传入RequestParams对象")
					.setShortDuration().build().show();
			return;
		}
		PayProcessor payProcessor = new PayProcessor();
		if (payProcessor.checkAndPrepare(context, params)) {
			payProcessor.startPayActivity();
		}
	}

	/**
	 * 设置商户接收支付结果的Activity
	 * 
	 * @param activity
	 *            商户指定的Activity
	 */
	public BramelioPlugin setCallResultActivity(Activity activity) {
		// 将商户自定义Activity引用缓存到MessageCache中
		MessageCache.getInstance().setMerchantCallResultActivity(activity);
		return this;
	}

	/**
	 * 设置商户接收支付结果的回调对象
	 * 
	 * @param broadcastReceiver
	 *            支付结果接收器
	 */
	public BramelioPlugin setCallResultReceiver(ReceivePayResult broadcastReceiver) {
		// 将参数传入的broadcastReceiver对象提到MessageCache中缓存
		MessageCache.getInstance().setMerchantCallResultReceive(
				broadcastReceiver);
		return this;
	}
}
