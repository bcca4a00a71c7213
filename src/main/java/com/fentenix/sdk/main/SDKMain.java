package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.callback.IPayRechargeCallback;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.ui.activity.ErrorWrapper;
import com.fentenix.ui.activity.PayBaseActivity;
import com.fentenix.ui.activity.normalpay.ChargeActivity;
import com.fentenix.ui.activity.normalpay.PayHubActivity;

import stubs.fentenix.BillingService;

/**
 * One pay or recharge session: it asks the billing service and turns the answers into the
 * messages the screen in front (its handler) handles.
 */
public class SDKMain {
    private static final SDKMain instance = new SDKMain();

    /**
     * True while the recharge was started by the merchant (FenteNix.startCharge).
     */
    public boolean is_from_cp = false;

    private Activity activity;
    private String appId;
    private String order;
    private String userId;
    private String appRespSign = "";
    private IPayResultCallback payResultCallback;
    private IPayRechargeCallback rechargeCallback;
    private Handler handler;

    public static SDKMain getInstance() {
        return instance;
    }

    /**
     * Starts a session: the merchant's activity, appId and order string.
     */
    public void init(Activity activity, String appId, String order) {
        this.activity = activity;
        this.appId = appId;
        this.order = order;
        is_from_cp = false;
        appRespSign = "";
        payResultCallback = null;
        rechargeCallback = null;
    }

    public void setPayResultCallback(IPayResultCallback callback) {
        payResultCallback = callback;
    }

    public void setRechargeCallback(IPayRechargeCallback callback) {
        rechargeCallback = callback;
    }

    /**
     * The screen in front, which gets the session's messages.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * A screen going away lets go of the session's messages, unless another screen has taken them.
     */
    public void releaseHandler(Handler handler) {
        if (this.handler == handler) {
            this.handler = null;
        }
    }

    public void onPreCallPayHub(AccountBean accountBean) {
        openHub(accountBean, PayHubActivity.class);
    }

    public void onPreCallChargeHub(AccountBean accountBean) {
        openHub(accountBean, ChargeActivity.class);
    }

    private void openHub(AccountBean accountBean, Class<? extends Activity> hub) {
        userId = accountBean == null ? "" : accountBean.getUserId();
        Cashier.instance().setBalance(String.valueOf(BillingService.balance(userId)));
        activity.startActivity(new Intent(activity, hub));
    }

    /**
     * Asks the billing service for the session's order: paid (10094 with the sign), pending
     * (20094), else unpaid, which ends as a cancel.
     */
    public void payOrder() {
        BillingService.Answer answer = BillingService.pay(appId, order);
        if (answer.state == BillingService.PAID) {
            appRespSign = answer.sign;
            send(10094, FenteNix.PAY_SUCCESS, null);
        } else if (answer.state == BillingService.PENDING) {
            send(20094, 0, null);
        } else {
            send(10091, FenteNix.PAY_CANCEL, "订单未支付");
        }
    }

    /**
     * Raises the session user's balance by amount (tenths of a yuan): 10103 with the new balance
     * in Cashier.
     */
    public void recharge(long amount) {
        Cashier.instance().setBalance(String.valueOf(BillingService.recharge(userId, amount)));
        send(10103, 0, null);
    }

    private void send(int what, int code, String msg) {
        if (handler != null) {
            handler.obtainMessage(what, code, 0, msg).sendToTarget();
        }
    }

    public String getAppRespSign() {
        return appRespSign;
    }

    /**
     * "T" makes the special-code dialogs only close the hub. The billing service reports no
     * user status, so there is none.
     */
    public String getUserStatus() {
        return "";
    }

    /**
     * The service's answer "512" ends the session as an error with that code.
     */
    public void on512Call(PayBaseActivity activity, String msg) {
        ErrorWrapper.init(activity).onWrapper(512, msg);
    }

    public void onPayResultCallcak(int code, String transNo, String info) {
        if (payResultCallback != null) {
            payResultCallback.onPayResult(code, transNo, info);
        }
    }

    public void onRechargeResultCallcak(int code, String balance, String info) {
        if (rechargeCallback != null) {
            rechargeCallback.onRechargeResult(code, balance, info);
        }
    }
}
