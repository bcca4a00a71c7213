/*
 * Runs one payment hand-off: the Intent extras either carry an error, which is reported to
 * MerchantRouteManager before every presenter is finished, or a payVoucher URI opened with
 * ACTION_VIEW in the app with package com.tencent.mm. While that app starts, a background poller
 * sets wxForeground and posts to mHandler to hide the loading dialog. When the user comes back,
 * onResume asks the model to query the trade. The result returns through modelCallBack to
 * WeChatTaskHandler, which reports the outcome and clears MessageCache. bindModel must run before
 * initData, which reads extras, and initLoading must run before bindView, which shows
 * loadingDialog.
 */
package com.bramelio.plugin.inner_plugin.wechatwp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

import com.bramelio.plugin.conf.code.FUNCODE_CODE;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handle.impl.TaskHandler;
import com.bramelio.plugin.inner_plugin.wechatwp.model.WechatNotifyModel;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.presenter.BasePresenter;
import com.bramelio.plugin.view.DefaultLoadingDialog;
import com.bramelio.plugin.view.BramelioLoading;

public class WeChatNotifyActivity extends BasePresenter {
	private String appId = null;
	private String mhtOrderNo = null;
	private String errorCode = null;
	private String respMsg = null;
	// 重入次数，默认为0，偶数时查询交易结果
	private int resumeCount = 0;
	// 是否已经走过 onStop
	boolean stopped = false;
	// 是否已成功跳转至微信
	boolean payStarted = false;
	/**
	 * Written by the poll thread and read by it as its loop condition.
	 */
	boolean wxForeground = false;
	BramelioLoading loadingDialog = null;
	// Intent 附加参数
	private Bundle extras = null;
	private WechatNotifyModel model = null;
	private Thread pollThread = null;
	Handler mHandler = new WeChatNotifyHandler(this);

	protected void bindModel() {
		extras = getIntent().getExtras();
		model = new WechatNotifyModel(this, null);
	}

	public void initData() {
		stopped = false;
		payStarted = false;
		appId = extras.getString("appId");
		mhtOrderNo = extras.getString("mhtOrderNo");
		errorCode = extras.getString("errorCode");
		respMsg = extras.getString("respMsg");
	}

	public void bindView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Holo_InputMethod);
		// Both must be null to start a payment; if either is set, the else branch reports them as
		// the failure.
		if (errorCode == null && respMsg == null) {
			loadingDialog.show();
			loadingDialog.setLoadingMsg("正在加载微信支付...");
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extras.getString("payVoucher")));
			// API levels above 21 poll with BackgroundUtil.getRunningTask, lower ones with
			// getRunningAppProcesses. The poller starts before startActivity so it is already
			// running while the other app opens.
			if (Build.VERSION.SDK_INT > 21) {
				pollThread = new Thread(new WeChatTaskPollRunnable(this));
				pollThread.start();
			} else {
				pollThread = new Thread(new WeChatProcessPollRunnable(this));
				pollThread.start();
			}
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				payStarted = false;
				if (!isFinishing()) {
					dismissLoading();
					MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE007.name(), "微信 未安装");
					finishAllPresenter();
					MessageCache.getInstance().clearAll();
					payStarted = false;
					return;
				}
			}
			// onResume needs this flag so that it can count the user's return.
			payStarted = true;
		} else {
			dismissLoading();
			MerchantRouteManager.getInstance().callMerchantFail(errorCode, respMsg);
			finishAllPresenter();
			MessageCache.getInstance().clearAll();
			payStarted = false;
		}
	}

	protected void initLoading() {
		loadingDialog = new DefaultLoadingDialog(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 接收model返回的task信息
	 *
	 * @param taskmsg task信息
	 */
	@Override
	public void modelCallBack(TaskMessage taskmsg) {
		// Only QUERY_TRADE_RESULT does anything; every other funcode is ignored.
		switch (taskmsg.funcode) {
		case ORDER_INIT:
			break;
		case VOUCHER_GET:
			break;
		case PREPAY_TRANS:
			break;
		case QUERY_TRADE_RESULT:
			TaskHandler handler = new WeChatTaskHandler(this);
			handler.handleTaskResult(taskmsg);
			break;
		case UNKNOWN_FUNCODE:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After onStop, a resume with no payment in progress is ignored, so a flow that has
		// already been queried or failed does not query again.
		if (stopped && !payStarted) {
			return;
		}
		resumeCount++;
		// The first resume after launch makes the count 1 and does nothing; coming back from the
		// other app makes it 2 and triggers the query. Later, 3 does nothing and 4 queries again.
		if (resumeCount % 2 == 0) {
			loadingDialog.show();
			loadingDialog.setLoadingMsg("正在退出微信支付...");
			model.toMQ001(appId, mhtOrderNo);
			// Clearing this flag makes the guard above skip any later resumes after a stop.
			payStarted = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// HOME is consumed here and never reaches the superclass.
		case KeyEvent.KEYCODE_HOME: {
			return true;
		}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Setting stopped also ends the loop in whichever poll runnable is running.
		stopped = true;
		dismissLoading();
	}

	/**
	 * Called from callbacks that may run before initLoading, so a null dialog is allowed.
	 */
	final void dismissLoading() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
	}

	public void releaseViewResource() {
	}

}
