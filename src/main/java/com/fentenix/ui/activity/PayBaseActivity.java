/*
 * Defines the base class for payment screens, which turns SDKMain's messages into dialogs,
 * refreshes and result callbacks. Each instance creates a PayHandler on the looper of the
 * constructing thread, registers it with SDKMain in onCreate and on every onResume, and releases
 * it in onDestroy. A message's what selects the step, arg1 is a result code, arg2 a second code,
 * obj the message text, and an optional "url" bundle entry updates currentUrl. Subclasses supply
 * refreshPayState; onPayResultCallcak and onRechargeResultCallcak forward to SDKMain and then call
 * finishFullPyaHub. payCompleted gates most success reports, and refreshPending defers a refresh
 * to the next resume.
 */
package com.fentenix.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.interfaces.activity.ActivityManager;
import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.ViewInfoCache;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.confighelper.PreferencesHelper;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.activity.normalpay.ChargeActivity;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.SdkLogger;

import java.math.BigDecimal;
import java.util.HashMap;

public abstract class PayBaseActivity extends BaseActivity {
    /**
     * Inner, non-static handler, so every branch can read this screen's fields and call its
     * methods directly.
     */
    final class PayHandler extends Handler {
        public PayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            int code = msg.arg1;
            int mtkCode = msg.arg2;
            // obj must be a String or null; any other type throws ClassCastException here.
            String errMsg = (String) msg.obj;

            Bundle bd = msg.getData();
            // currentUrl is replaced only when the bundle carries a non-empty "url"; otherwise the
            // previous value is kept.
            if (bd != null && !TextUtils.isEmpty(bd.getString("url"))) {
                currentUrl = bd.getString("url");
            }

            // These two codes are checked before what, so they always open the blocking dialog
            // whatever the message kind is.
            if (code == 2020 || code == 2010) {
                showErrorDialog(errMsg, code);
                return;
            }

            switch (msg.what) {
                // Sets refreshPending so the next onResume refreshes again, refreshes now, and
                // reports PAY_SUCCESS only when payCompleted is already true; otherwise it does
                // nothing more.
                case 10081: {
                    refreshPending = true;
                    refreshPayState();
                    if (payCompleted) {
                        onPayResultCallcak(FenteNix.PAY_SUCCESS,
                                SDKMain.getInstance().getAppRespSign(),
                                "");
                    }
                    return;
                }
                // Like 10081 but without the deferred refresh; when the payment is not completed
                // the code and text go to ErrorWrapper.
                case 10082: {
                    refreshPayState();
                    if (payCompleted) {
                        onPayResultCallcak(FenteNix.PAY_SUCCESS,
                                SDKMain.getInstance().getAppRespSign(),
                                "");
                        return;
                    }
                    ErrorWrapper.init(PayBaseActivity.this).onWrapper(code, errMsg);
                    return;
                }
                case 10091: {
                    ErrorWrapper.init(PayBaseActivity.this).onWrapper(code, errMsg);
                    return;
                }
                // Both kinds pass the text in obj to SDKMain.on512Call with this Activity.
                case 10093:
                case 10106: {
                    SDKMain.getInstance().on512Call(PayBaseActivity.this,
                            (String) msg.obj);
                    return;
                }
                // payCompleted is set before the branch. When arg2 is 0, arg1 itself is passed on
                // as the result code; otherwise PAY_SUCCESS is reported.
                case 10094: {
                    payCompleted = true;
                    if (mtkCode == 0) {
                        validateUrl(currentUrl);
                        onPayResultCallcak(
                                code, SDKMain.getInstance().getAppRespSign(), "");
                    } else {
                        ViewInfoCache.getInstance().getSmsCode();
                        if (payCompleted) {
                            onPayResultCallcak(
                                    FenteNix.PAY_SUCCESS,
                                    SDKMain.getInstance().getAppRespSign(),
                                    "");
                        }
                    }
                    return;
                }
                case 10095: {
                    // Codes not in this list go to ErrorWrapper. Listed codes go to
                    // handleSpecialCode, which acts only on 6251–6255, 6903, 6410 and 6411. For
                    // example, 6903 refreshes the state, while 123, 338, 339, 6420, 6421 and -1010
                    // fall to its default and nothing visible happens.
                    if (code != 123 && code != 6903 && code != 6420 && code != 6421 && code != 6251
                            && code != 6254 && code != 6252 && code != 6255 && code != 6253
                            && code != 338 && code != 339 && code != 6410 && code != -1010 && code != 6411) {
                        ErrorWrapper.init(PayBaseActivity.this).onWrapper(code, errMsg);
                        return;
                    }
                    handleSpecialCode(code, mtkCode, errMsg);
                    return;
                }
                // Same as 10081, with validateUrl run on currentUrl before success is reported.
                case 10096: {
                    refreshPending = true;
                    refreshPayState();
                    if (payCompleted) {
                        validateUrl(currentUrl);
                        onPayResultCallcak(FenteNix.PAY_SUCCESS,
                                SDKMain.getInstance().getAppRespSign(),
                                "");
                    }
                    return;
                }
                case 10097: {
                    ErrorWrapper.init(PayBaseActivity.this).onWrapper(code, errMsg);
                    return;
                }
                // Reports success only when already completed; otherwise the message is dropped
                // silently.
                case 10098: {
                    if (payCompleted) {
                        onPayResultCallcak(FenteNix.PAY_SUCCESS,
                                SDKMain.getInstance().getAppRespSign(),
                                "");
                    }
                    return;
                }
                case 10099: {
                    ErrorWrapper.init(PayBaseActivity.this).onWrapper(code,
                            errMsg);
                    return;
                }
                case 10101: {
                    // A non-zero arg2 behaves like the else branch of 10094; a zero arg2 falls
                    // through to the code filter below.
                    if (mtkCode != 0) {
                        ViewInfoCache.getInstance()
                                .getSmsCode();
                        if (payCompleted) {
                            onPayResultCallcak(FenteNix.PAY_SUCCESS,
                                    SDKMain.getInstance().getAppRespSign(),
                                    "");
                        }
                        return;
                    }
                    // Same filter as 10095 plus 9876 and 6900; 9876 opens ChargeActivity in
                    // handleSpecialCode.
                    if (code != 123 && code != 9876 && code != 6903 && code != 6420 && code != 6421
                            && code != 6900 && code != 6251 && code != 6254 && code != 6252 && code != 6255
                            && code != 6253 && code != 338 && code != 339 && code != 6410 && code != -1010
                            && code != 6411) {
                        ErrorWrapper.init(PayBaseActivity.this).onWrapper(code, errMsg);
                        return;
                    }
                    handleSpecialCode(code, mtkCode, errMsg);
                    return;
                }
                // Returns to the pay hub and refreshes before reporting. When the flow began in
                // startCharge, the recharge callback gets the balance divided by 10 with one
                // decimal, e.g. a balance of 1234 gives "123.4"; otherwise only a toast is shown.
                case 10103: {
                    ActivityManager.getInstance().finishToPayHub();
                    refreshPayState();
                    if (SDKMain.getInstance().is_from_cp) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("msg", "0");
                        BigDecimal mBigDecimalmoney = new BigDecimal(
                                Cashier.instance().getBalance());
                        String mtxtViewMoney = mBigDecimalmoney
                                .divide(new BigDecimal(10))
                                .setScale(1).toString();
                        onRechargeResultCallcak(FenteNix.PAY_SUCCESS, mtxtViewMoney, "充值成功!");
                    } else {
                        showToastAtCenter("充值成功");
                    }
                    return;
                }
                // Shows the text from obj and closes only this screen, with no result callback.
                case 10104: {
                    showToastAtCenter((String) msg.obj);
                    finish();
                    return;
                }
                // Reports PAY_ING with an empty transaction number; onPayResultCallcak still calls
                // finishFullPyaHub.
                case 20094: {
                    onPayResultCallcak(FenteNix.PAY_ING, "", "");
                    return;
                }
                // Unknown kinds reach ErrorWrapper only when arg1 is non-zero; a zero code is
                // ignored.
                default: {
                    if (code != 0) {
                        ErrorWrapper.init(PayBaseActivity.this).onWrapper(code, errMsg);
                    }
                }
            }
        }
    }

    private final String logTag = PayBaseActivity.class.getSimpleName();

    private String currentUrl = "";
    /**
     * Bound to the looper of the thread constructing the Activity, so SDKMain's messages are
     * handled on that thread.
     */
    protected PayHandler handler = new PayHandler(Looper.myLooper());
    PreferencesHelper preferencesHelper;
    /**
     * Per instance; set true only by message 10094 and never reset, and it gates success reporting
     * in several branches.
     */
    private boolean payCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesHelper = new PreferencesHelper(this);
        // The handler is registered again on every resume, so the screen currently in front gets
        // the messages.
        SDKMain.getInstance().setHandler(handler);
    }

    /**
     * 刷新底下支付状态
     */
    protected abstract void refreshPayState();

    /**
     * Static, so a refresh requested by one screen is carried out by whichever PayBaseActivity
     * resumes next, and that resume clears it.
     */
    private static boolean refreshPending = false;

    @Override
    protected void onResume() {
        super.onResume();
        SDKMain.getInstance().setHandler(handler);
        if (refreshPending) {
            refreshPayState();
            refreshPending = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkLogger.debug("requestCode:" + requestCode);
        // Any returning child Activity triggers a refresh, whatever the request and result codes
        // are.
        refreshPayState();
    }

    public void serviceCenter() {
        startActivity(new Intent(this, ServiceCenterActivity.class));
    }

    protected static void validateUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
    }

    @Override
    protected void onDestroy() {
        if (payCompleted) {
            currentUrl = "";
        }
        // Each destroyed pay screen clears the flag that startCharge set.
        SDKMain.getInstance().is_from_cp = false;
        SDKMain.getInstance().releaseHandler(handler);
        super.onDestroy();
    }

    /**
     * Not cancelable, so only the button closes it; pressing it reports the given code with the
     * message as info and then ends the hub.
     */
    protected final void showErrorDialog(final String paramCharSequence, final int code) {
        new CommonDialog.Builder(this).setMessage(paramCharSequence)
                .setTitle("提  示").setCancelable(false)
                .setPositiveButton("确  定", new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(final DialogInterface paramDialogInterface,
                                              final int paramInt) {
                        onPayResultCallcak(code, "", paramCharSequence);
                    }
                }).show();
    }

    /**
     * 处理需要弹框确认或刷新状态的特殊错误码
     */
    private void handleSpecialCode(int code, int mtkCode, final String errMsg) {
        SdkLogger.debug("handleSpecialCode()   code:" + code);
        SdkLogger.debug("handleSpecialCode() errMsg:" + errMsg);
        switch (code) {
            case 340:
            case 341:
            case 342:
            case 343:
            case 344:
            case 6250:
            case 6251:
            case 6252:
            case 6253:
            case 6254:
            case 6255: {
                // On confirm, a user status of "T" ends the hub with no callback; any other status
                // reports success if the payment is completed.
                new CommonDialog.Builder(this).setTitle("提示").setMessage(errMsg)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(final DialogInterface paramDialogInterface,
                                                      final int paramInt) {
                                if (SDKMain.getInstance().getUserStatus().equals("T")) {
                                    finishFullPyaHub();
                                } else {
                                    ViewInfoCache.getInstance().getSmsCode();
                                    if (payCompleted) {
                                        onPayResultCallcak(FenteNix.PAY_SUCCESS,
                                                SDKMain.getInstance().getAppRespSign(),
                                                "");
                                    }
                                }
                                paramDialogInterface.dismiss();
                                paramDialogInterface.cancel();
                            }
                        }).show();
                return;
            }
            // These codes pass the filters in PayHandler but take no action here.
            case 350:
            case 6410:
                return;
            case 351:
            case 6411:
                return;
            case 6903:
                refreshPayState();
                return;
            // Opens ChargeActivity and leaves this screen open.
            case 9876: {
                Intent intent = new Intent();
                intent.setClass(this, ChargeActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Every pay result leaves through here, so SDKMain is told the result before finishFullPyaHub
     * runs.
     */
    public void onPayResultCallcak(final int code, final String transNo, final String info) {
        SDKMain.getInstance().onPayResultCallcak(code, transNo, info);
        finishFullPyaHub();
    }

    /**
     * Recharge counterpart of onPayResultCallcak; used by message 10103 when is_from_cp is set.
     */
    public void onRechargeResultCallcak(final int code, final String transNo, final String info) {
        SDKMain.getInstance().onRechargeResultCallcak(code, transNo, info);
        finishFullPyaHub();
    }

}
