/*
 * Hosts a hidden WebView that loads the payVoucher URL from the intent, then checks the trade
 * result once the user comes back. QQWapPayWebClient hands mqqapi links to the system and sets
 * jumpedToQQ and the timer fields on this activity. onResume counts resumes and, on every second
 * one, has QQWapPayModel run toMQ001 with appId and mhtOrderNo. The model returns its result
 * through modelCallBack, which passes QUERY_TRADE_RESULT messages to QQWapPayTaskHandler to report
 * to the merchant and close. resumeCount and the two flags are saved and restored across
 * recreation.
 */
package com.bramelio.plugin.inner_plugin.qqwp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.bramelio.plugin.conf.code.FUNCODE_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handle.impl.TaskHandler;
import com.bramelio.plugin.inner_plugin.qqwp.model.QQWapPayModel;
import com.bramelio.plugin.presenter.BasePresenter;

import java.util.Timer;
import java.util.TimerTask;

public class QQWapPayActivity extends BasePresenter {

	private int resumeCount = 0;
	private String appId = null;
	private String mhtOrderNo = null;
	private String payUrl = null;
	private boolean waitingForReturn = false;
	boolean jumpedToQQ = false;

	Timer timeoutTimer;
	private final int TIMEOUT_MILLIS = 10000;

	WebView webView = null;
	private Bundle extras = null;
	private QQWapPayModel model = null;

	TimerTask timeoutTask;

	QQWapPayActivity self = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A recreated activity restores its extras, counter and flags under the same keys
		// onSaveInstanceState writes, then returns without building a WebView or loading the URL.
		if (savedInstanceState != null) {
			extras = savedInstanceState.getBundle("bundle");
			super.onCreate(savedInstanceState);
			resumeCount = savedInstanceState.getInt("flag");
			waitingForReturn = savedInstanceState.getBoolean("stopFlag");
			jumpedToQQ = savedInstanceState.getBoolean("openQQ");
			return;
		}
		extras = this.getIntent().getExtras();
		super.onCreate(savedInstanceState);
		this.webView = new WebView(this);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setVisibility(View.GONE);
		this.setContentView(this.webView);

		updateLoadingMessage("正在跳转QQ");
		if (null != this.loading && !this.loading.isShowing()) {
			this.loading.show();
		}
		this.webView.loadUrl(this.payUrl);

		this.webView.setWebViewClient(new QQWapPayWebClient(this));
	}

	@Override
	protected void bindModel() {
		this.extras = getIntent().getExtras();
		this.model = new QQWapPayModel(this, this.loading);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBundle("bundle", extras);
		outState.putInt("flag", resumeCount);
		outState.putBoolean("stopFlag", waitingForReturn);
		outState.putBoolean("openQQ", jumpedToQQ);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void initData() {
		this.self = this;
		// Both appId and mhtOrderNo must be present for the pay URL to be read; otherwise payUrl
		// stays null and only jumpedToQQ is cleared.
		if (this.extras != null && this.extras.containsKey("appId")
				&& extras.containsKey("mhtOrderNo")) {
			this.appId = this.extras.getString("appId");
			this.mhtOrderNo = this.extras.getString("mhtOrderNo");
			this.payUrl = this.extras.getString("payVoucher");
			// Requires payVoucher whenever appId and mhtOrderNo are present, since replace is
			// called on it directly.
			// 去掉url中多余的schema_url=null%3片段
			this.payUrl = this.payUrl.replace("schema_url=null%3", "");
		} else {
			this.jumpedToQQ = false;
		}

	}

	@Override
	public void bindView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Holo_InputMethod);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returns without counting while waitingForReturn is set and no jump has been recorded.
		if (this.waitingForReturn && !this.jumpedToQQ) {
			return;

		}
		// Example: the resume that follows onCreate makes the count 1 and queries nothing; coming
		// back from the launched app makes it 2, which queries and clears jumpedToQQ.
		resumeCount++;
		// 每第二次恢复页面时查询交易结果
		if (resumeCount % 2 == 0) {
			updateLoadingMessage("正在退出QQ支付");
			this.model.toMQ001(this.appId, this.mhtOrderNo);
			this.jumpedToQQ = false;
		}
	}

	@Override
	public void releaseViewResource() {

	}

	private void updateLoadingMessage(String msg) {
		if (null != this.loading) {
			this.loading.setMessage(msg);
		}
	}

	public final void dismissLoading() {
		if (null != this.loading && this.loading.isShowing()) {
			this.loading.dismiss();
		}
	}

	@Override
	public void modelCallBack(TaskMessage taskMessage) {
		// Only QUERY_TRADE_RESULT is handled, with a fresh handler built for each message; any
		// other funcode is ignored.
		switch (taskMessage.funcode) {
		case QUERY_TRADE_RESULT:
			TaskHandler taskHandler = new QQWapPayTaskHandler(this);
			taskHandler.handleTaskResult(taskMessage);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissLoading();
	}

}
