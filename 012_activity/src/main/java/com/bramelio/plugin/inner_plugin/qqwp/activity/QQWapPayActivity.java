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
    private boolean stopFlag = false;
    boolean qqOpened = false;
    Timer timer;
    TimerTask timerTask;
    private final int timeoutMillis = 1000 * 10;
    WebView webView = null;
    private Bundle extras = null;
    private QQWapPayModel model = null;
    QQWapPayActivity activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A restored activity keeps its counters and flags but skips building the WebView. The
        // keys must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            extras = savedInstanceState.getBundle("bundle");
            super.onCreate(savedInstanceState);
            resumeCount = savedInstanceState.getInt("flag");
            stopFlag = savedInstanceState.getBoolean("stopFlag");
            qqOpened = savedInstanceState.getBoolean("openQQ");
            return;
        }
        extras = this.getIntent().getExtras();
        super.onCreate(savedInstanceState);
        this.webView = new WebView(this);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setVisibility(View.GONE);
        this.setContentView(this.webView);
        showLoadingMsg("正在跳转QQ");
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
        // payUrl is assigned only in initData, so initData must have run before this line.
        this.webView.loadUrl(payUrl);
        this.webView.setWebViewClient(new WapPayWebViewClient(this));
    }



    protected void bindModel() {
        model = new QQWapPayModel(this, loading);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBundle("bundle", extras);
        outState.putInt("flag", resumeCount);
        outState.putBoolean("stopFlag", stopFlag);
        outState.putBoolean("openQQ", qqOpened);
        super.onSaveInstanceState(outState);
    }

    public void initData() {
        activity = this;
        if (extras != null && extras.containsKey("appId") && extras.containsKey("mhtOrderNo")) {
            appId = extras.getString("appId");
            mhtOrderNo = extras.getString("mhtOrderNo");
            payUrl = extras.getString("payVoucher");
            // Requires payVoucher whenever appId and mhtOrderNo are present, since replace is
            // called on it directly.
            payUrl = payUrl.replace("schema_url=null%3", "");
        } else {
            qqOpened = false;
        }
    }

    public void bindView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setTheme(16973951);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While stopFlag is set and QQ has not been opened, resumes are not counted, so the
        // odd/even pairing is unchanged.
        if(stopFlag && !qqOpened){
            return;
        }
        resumeCount++;
        // Resumes alternate between showing this page and returning from QQ. The first resume
        // after creation makes the count 1 and does nothing. Coming back from QQ makes it 2, which
        // queries the trade result. Counts 3 and 4 repeat the cycle.
        if (resumeCount % 2 == 0) {
            showLoadingMsg("正在退出QQ支付");
            model.toMQ001(appId,mhtOrderNo);
            qqOpened = false;
        }
    }

    public void releaseViewResource() {
    }

    private void showLoadingMsg(String message) {
        if (loading != null) {
            loading.setLoadingMsg(message);
        }
    }

    public final void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public void modelCallBack(TaskMessage message) {
        switch (message.funcode) {
            case QUERY_TRADE_RESULT:
                TaskHandler taskHandler = new TradeResultHandler(this);
                taskHandler.handleTaskResult(message);
                break;

            default:
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that is still showing so it does not outlive the activity.
        this.dismissLoading();
    }

}
