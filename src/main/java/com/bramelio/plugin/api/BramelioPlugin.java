package com.bramelio.plugin.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.core.EnvironmentChecker;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.dto.RequestParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.plugin.utils.PluginTools;
import com.bramelio.plugin.view.toast.ToastBuilder;

import java.util.HashMap;

/**
 * Entry point for merchants. init must succeed before either pay overload, and the result-activity
 * and result-receiver setters return this so calls can be chained.
 * The static pay(Activity, String) is the older entry, which returns its result through setResult.
 * 提供给开发者调用的api
 */
public class BramelioPlugin {

    /**
     * These static fields are shared between pay() and OrderQueryTask, so only one payment flow
     * can be tracked at a time.
     */
    static ProgressDialog loading = null;// 进度条
    static HashMap params = null;// 支付参数,此参数来自app传递的payInfo
    static Activity visitor = null;

    static {
        // The native library loads when the class is first initialised. A missing library must not
        // stop the instance API, whose launcher reports it itself, so the error is caught here.
        try {
            System.loadLibrary("plugin_phone");
        } catch (Throwable phone) {
            try {
                System.loadLibrary("plugin_pad");
            } catch (Throwable pad) {
            }
        }
    }

    private Context context;

    BramelioPlugin() {

    }

    private static class InstanceHolder {
        static final BramelioPlugin INSTANCE = new BramelioPlugin();
    }

    /**
     * 单例方法
     * 获取插件单例
     */
    public static BramelioPlugin getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 调用插件前必须调用此方法
     * 插件初始化方法,必须在使用前调用
     *
     * @param context
     *            上下文，必传
     * @return 当前插件实例
     */
    public BramelioPlugin init(Context context) {
        // A null context clears the inited flag, so every later pay call stops at the init check
        // in checkAndPrepare.
        // The message is shown with the context of an earlier init; without one there is none to show it.
        if (context == null) {
            if (this.context != null) {
                new ToastBuilder(this.context).setMessage("请传入应用的上下文对象")
                        .setShortDuration().build().show();
            }
            MessageCache.getInstance().setInitedFlag(false);
        } else {
            this.context = context;
            MessageCache.getInstance().setInitedFlag(true);
        }
        return this;
    }

    /**
     * 发起支付，适合直接传入支付参数
     * @description 简易支付接口<p>调用支付接口，请在主线程调用</p>
     *
     * @param payInfo
     *            支付参数字符串
     */
    public void pay(String payInfo) {
        if (payInfo == null) {
            new ToastBuilder(context).setMessage("请传入插件支付参数")
                    .setShortDuration().build().show();
            return;
        }
        if (MessageCache.getInstance().isPluginStarted()) {
            return;
        }
        MessageCache.getInstance().setPluginStarted(true);
        // A fresh processor per call. The activity is started only after the checks pass, because
        // startPayActivity reads the params those checks stored.
        PayProcessor payProcessor = new PayProcessor();
        boolean result = payProcessor.checkAndPrepare(context, payInfo);
        if (result) {
            payProcessor.startPayActivity();
        } else {
            MessageCache.getInstance().setPluginStarted(false);
        }
    }

    /**
     * 发起支付，适合传入RequestParams对象
     * @description 简易支付接口<br>
     * <p>传入支付参数RequestParams</p>
     *
     * @param data
     *            支付参数对象
     */
    public void pay(final RequestParams data) {
        if (data == null) {
            new ToastBuilder(context).setMessage("请传入RequestParams对象")
                    .setShortDuration().build().show();
            return;
        }
        if (MessageCache.getInstance().isPluginStarted()) {
            return;
        }
        MessageCache.getInstance().setPluginStarted(true);
        PayProcessor payProcessor = new PayProcessor();
        boolean result = payProcessor.checkAndPrepare(context, data);
        if (result) {
            payProcessor.startPayActivity();
        } else {
            MessageCache.getInstance().setPluginStarted(false);
        }
    }

    /**
     * 设置商户接收支付结果的Activity
     * 设置支付结果跳转的Activity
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
     * 设置支付结果返回的回调receive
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

    private void setEnvType(String type){
        if(PluginConfig.envType != null){
            PluginConfig.envType = null;
        }
        PluginConfig.envType = type;
    }

    private void setEnvType(Boolean flag) {
        PluginConfig.useOnlineServer = flag;
    }

    /**
     * The given dialog replaces any earlier one. pay() creates a default dialog only when none is
     * set.
     */
    public static void setPayLoading(ProgressDialog dialog) {
        if (loading != null) {
            loading = null;
        }
        loading = dialog;
    }


    /**
     * 发起支付
     * 提供开发者调用的外部支付接口
     * @param activity 商户的Activity
     * @param payInfo 支付参数
     */

    public static void pay(Activity activity, String payInfo) {
        // 支付环境检测
        // Calls made off the main thread return without any effect or message.
        if (!EnvironmentChecker.isMainThread())
            return;
        visitor = activity;

        // 商户的activity销毁了，不支持支付。
        // visitor must be non-null, since it is dereferenced here before the null test below.
        if (visitor.isFinishing()) {
            showMessageDialog("商户活动已被销毁，请重试");
            return;
        }

        // The dialog is reused across calls. Every early return below dismisses and clears it so
        // the next call starts fresh.
        // A dialog set through setPayLoading is reused; otherwise one is created for
        // visitor.
        if (loading == null)
            loading = new ProgressDialog(visitor,ProgressDialog.THEME_HOLO_LIGHT);
        loading.setMessage("支付安全环境扫描");

        // 非空判断
        if (visitor == null || payInfo == null || "".equals(payInfo)) {
            loading.dismiss();
            loading = null;
            showMessageDialog("传入参数不能为空");
            return;
        }
        // 支付参数解析
        // Kept in a static field so OrderQueryTask can copy the merchant fields from it
        // once the server replies.
        params = PluginTools.parsePayInfo(payInfo, true);

        // 权限检测
        if (!EnvironmentChecker.hasRequiredPermissions(visitor)) {
            loading.dismiss();
            loading = null;
            showMessageDialog("缺少权限");
            return;
        }
        // 网络检测
        if (!EnvironmentChecker.isNetworkConnected(visitor)) {

            loading.dismiss();
            loading = null;
            showMessageDialog("网络环境不通畅,请稍后重试");
            return;
        }
        //初始化支付配置
        PluginConfig.init(visitor.getApplicationContext());
        // The order query runs off the UI thread, and its outcome is handled in
        // OrderQueryTask.onPostExecute.
        new OrderQueryTask().execute(new String[]{payInfo});
    }

    /**
     * The toast uses the activity from the most recent pay() call.
     */
    static void showMessageDialog(String msg) {
        Toast.makeText(visitor, msg, Toast.LENGTH_SHORT).show();
    }
}
