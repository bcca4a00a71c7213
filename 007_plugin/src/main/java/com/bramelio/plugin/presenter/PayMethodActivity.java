package com.bramelio.plugin.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.baidu.android.pay.PayCallBack;
import com.bramelio.plugin.conf.code.FUNCODE_CODE;
import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.conf.flags.CALLMHT_STATUS_CODE;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handle.impl.TaskHandler;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.manager.route.dto.RequestParams;
import com.bramelio.plugin.model.PayMethodModel;
import com.bramelio.plugin.view.template.layout.PayMethodUI;

import java.util.Date;
import java.util.HashMap;

public class PayMethodActivity extends BasePresenter {
    PayMethodModel payModel = null;
    PayMethodUI payMethodUi = null;
    /**
     * 收银台显示的商户名称
     */
    String mhtName;
    /**
     * 商户支付订单号
     */
    String mhtOrderNo;
    /**
     * 订单名称
     */
    String mhtOrderName;
    /**
     * 订单金额
     */
    String mhtOrderAmt;
    String channelDispOrder;
    /**
     * 直接指定支付方式支付
     */
    String payChannelType;

    /**
     * 百度支付结果是否已异步返回
     */
    Boolean baiduPayResultReceived = false;
    Boolean baiduPayPending = false;
    RequestParams requestParams;
    private Bundle intentExtras;
    private String preSignStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        intentExtras = getIntent().getExtras();
        super.onCreate(savedInstanceState);
        MessageCache.getInstance();
    }


    @Override
    public void initData() {
        preSignStr = intentExtras.getString("PRE_SIGN_STR");
        requestParams = MessageCache.getInstance().getRequestParams();
        payChannelType = requestParams.payChannelType;

    }

    @Override
    protected void bindModel() {
        payModel = new PayMethodModel(this, loading);
    }

    @Override
    public void bindView() {
        setTheme(16973830);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#30000000")));
        LinearLayout ll = new LinearLayout(this);
        ll.setGravity(Gravity.CENTER);
        payModel.toB001(preSignStr);
        setContentView(ll);
        loading.setMessage("支付初始化");
        loading.show();
    }

    @Override
    public void onBackPressed() {
        if (payMethodUi != null) {
            TranslateAnimation ani = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
                    0.00f, TranslateAnimation.RELATIVE_TO_PARENT, 1.00f,
                    TranslateAnimation.ABSOLUTE, 0.0f,
                    TranslateAnimation.ABSOLUTE, 0.0f);

            ani.setDuration(400);
            ani.setInterpolator(new AccelerateInterpolator());
            ani.setFillAfter(true);
            ani.setFillEnabled(true);
            payMethodUi.getRootLayout().startAnimation(ani);
            ani.setAnimationListener(new BackAnimationListener(this));
        } else {
            super.onBackPressed();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        String str = extras.getString("pay_result");
        if ("success".equals(str)) {
            MerchantRouteManager.getInstance().callMerchantSuccess();
        }
        if ("fail".equals(str)) {
            MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE004.name(), BRAMELIO_ERROR_CODE.PE004.getErrorMsg());
        }
        if ("cancel".equals(str)) {
            MerchantRouteManager.getInstance().callMerchantCancel();
        }
        finishAllPresenter();
        MessageCache.getInstance().clearAll();
    }

    @Override
    public void modelCallBack(TaskMessage taskMessage) {
        FUNCODE_CODE funcode = taskMessage.funcode;
        TaskHandler handler = null;
        switch (funcode) {
            case VOUCHER_GET:
                handler = new PayResultHandler(this);
                break;
            case ORDER_INIT:
                handler = new OrderInitTaskHandler(this);
                break;
            default:
                new StringBuilder("未知FUNCODE").append(taskMessage);
                return;
        }
        handler.handleTaskResult(taskMessage);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (payChannelType != null) {
            if (TRANS_TYPE.BAIDU_PAY.getCode().equals(payChannelType)) {
                if (baiduPayPending) {
                    //线程等待百度支付结果，超时则按取消处理
                    Date nowDate = new Date(System.currentTimeMillis());
                    Thread thread = new Thread(new PayResultWaiter(this, nowDate));
                    thread.start();
                }
            }
        }
    }

    @Override
    public void releaseViewResource() {
        if (payMethodUi != null) {
            payMethodUi.releaseViewResource();
        }

    }

    class BaiduPayCallBack implements PayCallBack {

        public boolean isHideLoadingDialog() {
            return true;
        }

        public void onPayResult(int i, String s) {
            baiduPayResultReceived = true;
            HashMap reSutHashMap = payModel.parseBaiduPayResult(i, s);
            String respCode = (String) reSutHashMap.get("respCode");
            String errorCode = (String) reSutHashMap.get("errorCode");
            String errorMsg = (String) reSutHashMap.get("respMsg");
            if (CALLMHT_STATUS_CODE.CALL_MHT_SUCCESS.getCode().equals(respCode)) {
                MerchantRouteManager.getInstance().callMerchantSuccess();
            }
            if (CALLMHT_STATUS_CODE.CALL_MHT_FAIL.getCode().equals(respCode)) {
                MerchantRouteManager.getInstance().callMerchantFail(errorCode, errorMsg);
            }
            if (CALLMHT_STATUS_CODE.CALL_MHT_CANCEL.getCode().equals(respCode)) {
                MerchantRouteManager.getInstance().callMerchantCancel();
            }
            if (CALLMHT_STATUS_CODE.CALL_MHT_UNKNOWN.getCode().equals(respCode)) {
                MerchantRouteManager.getInstance().callMerchantUnknown(errorMsg);
            }
            finishAllPresenter();
            MessageCache.getInstance().clearAll();
        }
    }

}
