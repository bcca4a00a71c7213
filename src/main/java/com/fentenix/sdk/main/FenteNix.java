/*
 * Provides static entry points that set up the SDK and start payments and recharges. init checks
 * the Activity, orientation and app id, saves the orientation, sets up SdkContext and the
 * statistics agent, and keeps the app id in a static field. startCharge and both startPay
 * overloads check their arguments and then hand the request to the SDKMain singleton: init with
 * the stored appId, register the callback, set is_from_cp, call the hub entry, then record an
 * order event. init has to run first, because the pay calls pass on the appId it stores, which is
 * empty until then.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.SdkContext;
import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.callback.IPayRechargeCallback;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.interfaces.network.framwork.ABSHeader;
import com.fentenix.statistics.bean.AppInfo;
import com.fentenix.statistics.bean.BootInfo;
import com.fentenix.statistics.bean.CommonHeader;
import com.fentenix.statistics.core.StatisticsAgent;
import com.fentenix.utils.DeviceUtils;
import com.fentenix.utils.EventTracker;
import com.fentenix.utils.SdkLogger;
import com.fentenix.utils.acid.AcidHelper;

/**
 * ClassName FenteNix
 * <p>
 * 1.init方法为按照商户appid、屏幕方式初始化SDK<br>
 * 2.startPay方法为开启SDK支付<br>
 */
public class FenteNix {
    /**
     * 横屏
     */
    public static final int LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    /**
     * 竖屏
     */
    public static final int PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Third orientation value that init accepts, next to LANDSCAPE and PORTRAIT.
     */
    public static final int SENSOR_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    /**
     * 支付成功
     */
    public static final int PAY_SUCCESS = 0;
    /**
     * 支付取消
     */
    public static final int PAY_CANCEL = 2;
    /**
     * 支付失败
     */
    public static final int PAY_ERROR = 3;
    /**
     * 支付处理中
     */
    public static final int PAY_ING = 4;

    public static final int PAY_FAIL_DEFAULT = 999;


    /**
     * Set only by a successful init and passed to SDKMain.init by every charge and pay call; stays
     * "" until init succeeds.
     */
    private static String appId = "";

    public static String getAcid() {
        return AcidHelper.getAcid();
    }

    /**
     * 初始化支付
     *
     * @param context    环境，必须传应用的Activity
     * @param screenType LANDSCAPE 横屏支付<br>
     *                   PORTRAIT 竖屏支付<br>
     *                   SENSOR_LANDSCAPE 重力感应横屏支付<br>
     *                   注意：有且仅有这3个值，其他值不对，若传错了，SDK会弹Toast报错
     * @param appid      应用的appId
     */
    public static void init(final Activity context, int screenType, String appid) {


        SdkLogger.info("开始调用应用init接口!!");
        // A null Activity is only logged, because showing a Toast needs a context.
        if (context == null) {
            SdkLogger.error("Activity is null ");
            return;
        }
        // Any value other than LANDSCAPE, PORTRAIT and SENSOR_LANDSCAPE
        // shows a Toast and returns before anything is stored.
        if (screenType != LANDSCAPE && screenType != PORTRAIT && screenType != SENSOR_LANDSCAPE) {
            Toast.makeText(context, "param screenType is 0 、 1 、6", Toast.LENGTH_LONG).show();
            return;
        }

        // TextUtils.isEmpty covers both null and "", so either one stops init before any state is
        // stored.
        if (TextUtils.isEmpty(appid)) {
            Toast.makeText(context, "appId is null ", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // The orientation is kept under "mark_landscape" in the "fentenix_config" preferences.
            // If saving fails, it is only logged and init carries on.
            SharedPreferences sharedPreferences = context.getSharedPreferences("fentenix_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("mark_landscape", screenType);
            // commit writes synchronously and its boolean result is ignored; only a thrown
            // exception reaches the catch.
            editor.commit();
        } catch (final Exception e) {
            e.printStackTrace();
            SdkLogger.error("screenType saved to sharedPrefences failed。" + e.toString());
        }

        // SdkContext is given the application context, not the Activity itself.
        SdkContext.getInstance().init(context.getApplicationContext());

        // The id is kept in this class for later pay calls and also on the SdkContext singleton.
        appId = appid;
        SdkContext.getInstance().appId = appid;

        String appVersion = ABSHeader.Version;
        String verCode = ABSHeader.Version_SDK;
        // This local hides the static field of the same name; both hold the same value here.
        String appId = appid;

        CommonHeader mobjHeader = new CommonHeader(
                appVersion, verCode, DeviceUtils.getDeviceId(context), appId, "phone", ABSHeader.PlatID);

        // Stays null if the package lookup below fails, and StatisticsAgent.init then receives
        // null.
        AppInfo mInfo = null;

        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo mApp = pm.getApplicationInfo(context.getPackageName(), 0);
            PackageInfo mPkg = pm.getPackageInfo(context.getPackageName(), 0);
            String subVersion = "";
            // PackageInfo.firstInstallTime exists from API level 9, so older platforms keep an
            // empty subVersion.
            if (Build.VERSION.SDK_INT > 8) {
                subVersion = mPkg.firstInstallTime + "";
            }
            mInfo = new AppInfo(mApp.name, mApp.packageName, mPkg.versionCode
                    + "", subVersion, "");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            SdkLogger.error("statistics package name not found");
        }
        // Every BootInfo field is the literal "N/A".
        BootInfo boot = new BootInfo("N/A", "N/A", "N/A", "N/A", "N/A", "N/A");
        StatisticsAgent.init(context,
                mobjHeader, mInfo, boot);

        // The session begins and the "init" event is queued before the agent is started.
        EventTracker.beginSession();
        EventTracker.trackEvent("init", null);

        StatisticsAgent.start();
    }

    /**
     * Shared by startCharge and both startPay overloads, so one accepted call blocks all three for
     * 500 ms; 0 means nothing has been accepted yet.
     */
    private static long lastClickTime = 0;

    /**
     * 外部调用充值
     *
     * @param context
     * @param accountBean
     * @param callBack
     */
    public static void startCharge(final Activity context, AccountBean accountBean, IPayRechargeCallback callBack) {
        if (context == null) {
            SdkLogger.error("Activity is null ");
            return;
        }

        if (accountBean == null) {
            Toast.makeText(context, "accountBean is null ", Toast.LENGTH_SHORT).show();
            SdkLogger.debug("accountBean 账户信息不能为空");
            return;
        }

        if (callBack == null) {
            Toast.makeText(context, "IPayResultCallback is null ", Toast.LENGTH_SHORT).show();
            SdkLogger.debug("startPay 回调地址不能为空");
            return;
        }

        // A rejected repeat is reported through the recharge callback as PAY_ERROR with "0" and a
        // "do not resubmit" message.
        if (checkRepeatClick()) {
            SdkLogger.info("开始充值");
            // A recharge has no order string, so SDKMain gets "" as its parameter.
            SDKMain.getInstance().init(context, appId, "");
            SDKMain.getInstance().setRechargeCallback(callBack);
            // true sends the success for message 10103 in PayBaseActivity to the recharge callback
            // instead of a toast.
            SDKMain.getInstance().is_from_cp = true;
            SDKMain.getInstance().onPreCallChargeHub(accountBean);

            EventTracker.beginOrder();
            EventTracker.trackEvent("cashier_click_recharge_outside",null);
        } else {
            callBack.onRechargeResult(FenteNix.PAY_ERROR, "0", "请勿重复提交");
        }
    }

    /**
     * Accepts the first call, or any call more than 500 ms after the last accepted one, and
     * records that time. For example, an accepted call at 1000 ms followed by one at 1300 ms gives
     * 300, not above 500, so false with no update; a call at 1600 ms gives 600, so true and
     * lastClickTime becomes 1600. Math.abs also accepts a call when the clock has gone back by
     * more than 500 ms.
     */
    public static boolean checkRepeatClick() {
        long nowTime;
        nowTime = System.currentTimeMillis();
        if (lastClickTime == 0) {
            lastClickTime = nowTime;
            return true;
        }

        SdkLogger.debug("---time:" + nowTime);
        if (Math.abs(nowTime - lastClickTime) > 500) {
            lastClickTime = nowTime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks run in this order: Activity, callback, paramUrl, accountBean. An empty paramUrl is
     * reported through the callback, but a null accountBean only shows a Toast and never calls the
     * callback.
     */
    public static void startPay(final Activity context, String paramUrl, AccountBean accountBean,
                                IPayResultCallback callback) {
        if (context == null) {
            SdkLogger.error("Activity is null ");
            return;
        }

        if (callback == null) {
            Toast.makeText(context, "IPayResultCallback is null ", Toast.LENGTH_SHORT).show();
            SdkLogger.debug("startPay 回调地址不能为空");
            return;
        }

        if (TextUtils.isEmpty(paramUrl)) {
            callback.onPayResult(FenteNix.PAY_ERROR, "", "param 参数不能为空");
            SdkLogger.debug("startPay paramUrl 参数不能为空");
            return;
        }
        SdkLogger.debug("CpOrder :" + paramUrl);

        if (accountBean == null) {
            Toast.makeText(context, "accountBean is null ", Toast.LENGTH_SHORT).show();
            SdkLogger.debug("accountBean 账户信息不能为空");
            return;
        }

        if (checkRepeatClick()) {
            SdkLogger.info("开始提交");
            SDKMain.getInstance().init(context, appId, paramUrl);
            SDKMain.getInstance().setPayResultCallback(callback);
            // false routes the success for message 10103 to a toast rather than the recharge
            // callback.
            SDKMain.getInstance().is_from_cp = false;
            SDKMain.getInstance().onPreCallPayHub(accountBean);

            EventTracker.beginOrder();
            EventTracker.trackEvent("call_startpay",null);
        } else {
            callback.onPayResult(FenteNix.PAY_ERROR, "", "请勿重复提交");
        }
    }

    /**
     * Same flow as the overload above without the account check; onPreCallPayHub receives null
     * instead of an account.
     */
    public static void startPay(final Activity context, String paramUrl, IPayResultCallback callback) {
        if (context == null) {
            SdkLogger.error("Activity is null ");
            return;
        }

        if (callback == null) {
            Toast.makeText(context, "startPay -- IPayResultCallback is null ", Toast.LENGTH_SHORT).show();
            SdkLogger.debug("startPay 回调地址不能为空");
            return;
        }

        if (TextUtils.isEmpty(paramUrl)) {
            callback.onPayResult(FenteNix.PAY_ERROR, "", "startPay paramUrl 参数不能为空");
            SdkLogger.debug("startPay paramUrl 参数不能为空");
            return;
        }
        SdkLogger.debug("CpOrder :" + paramUrl);
        if (checkRepeatClick()) {
            SdkLogger.info("开始提交");
            SDKMain.getInstance().init(context, appId, paramUrl);
            SDKMain.getInstance().setPayResultCallback(callback);
            SDKMain.getInstance().is_from_cp = false;
            SDKMain.getInstance().onPreCallPayHub(null);
            EventTracker.beginOrder();
            EventTracker.trackEvent("call_startpay",null);
        } else {
            callback.onPayResult(FenteNix.PAY_ERROR, "", "请勿重复提交");
        }
    }
}
