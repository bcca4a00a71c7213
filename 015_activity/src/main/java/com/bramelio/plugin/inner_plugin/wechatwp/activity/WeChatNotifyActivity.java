package com.bramelio.plugin.inner_plugin.wechatwp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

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

    private String appId = null, mhtOrderNo = null, errorCode = null,
            responseMessage = null;
    // 重入次数，默认为0，偶数时查询交易结果
    private int resumeCount = 0;
    // 是否已经走过 onStop
    private boolean stopped = false;
    // 是否已成功跳转至微信
    boolean launchingWeChat = false;

    private BramelioLoading loading = null;

    // Intent 附加参数
    private Bundle extras = null;

    private WechatNotifyModel model = null;

    protected void bindModel() {
        extras = this.getIntent().getExtras();
        model = new WechatNotifyModel(this, null);
    }

    /**
     * Requires the launching intent to carry extras; bindModel must run first.
     */
    public void initData() {
        stopped = false;
        launchingWeChat = false;

        appId = extras.getString("appId");
        mhtOrderNo = extras.getString("mhtOrderNo");
        errorCode = extras.getString("errorCode");
        responseMessage = extras.getString("respMsg");
    }

    public void bindView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(16973951);

        // Either value being present reports failure to the merchant and never opens WeChat.
        if (errorCode != null || responseMessage != null) {
            dismissLoading();
            MerchantRouteManager.getInstance().callMerchantFail(errorCode,
                    responseMessage);
            finishAllPresenter();
            MessageCache.getInstance().clearAll();
            launchingWeChat = false;
        } else {
            // Needs initLoading to have run, since loading starts null.
            loading.show();
            loading.setLoadingMsg("正在加载微信支付...");
            // The "payVoucher" extra is opened as a URI, and the activity that handles it is
            // expected to be WeChat.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(extras.getString("payVoucher")));

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                launchingWeChat = false;

                if (!isFinishing()) {
                    dismissLoading();
                    MerchantRouteManager.getInstance().callMerchantFail(
                            BRAMELIO_ERROR_CODE.PE007.name(), "微信 未安装");
                    finishAllPresenter();
                    MessageCache.getInstance().clearAll();
                    launchingWeChat = false;
                    return;
                }
            }
            launchingWeChat = true;
        }
    }

    protected void initLoading() {
        loading = new DefaultLoadingDialog(this);
    }

    public void releaseViewResource() {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void modelCallBack(TaskMessage taskMessage) {
        // Only QUERY_TRADE_RESULT is handled; other codes are dropped.
        switch (taskMessage.funcode) {
            case QUERY_TRADE_RESULT:
                TaskHandler queryHandler = new QueryResultHandler(this);
                
                queryHandler.handleTaskResult(taskMessage);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Once stopped, a resume only counts while a WeChat launch is pending; after a query
        // clears the flag, later resumes are ignored.
        if (stopped && !launchingWeChat) {
            return;
        } else {
            resumeCount++;

            // Resumes are counted so that only every second one (counts 2, 4, ...) queries the
            // trade result and shows the exit message; counts 1, 3, ... pass through without a
            // query.
            if (resumeCount % 2 == 0) {
                loading.show();
                loading.setLoadingMsg("正在退出微信支付...");
                model.toMQ001(appId, mhtOrderNo);
                launchingWeChat = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        dismissLoading();
    }

    /**
     * Null check lets this run even before initLoading.
     */
    final void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
