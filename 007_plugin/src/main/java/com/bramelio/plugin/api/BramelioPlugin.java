package com.bramelio.plugin.api;

import android.app.Activity;
import android.content.Context;

import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.dto.RequestParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.plugin.utils.AlertBuilder;

public class BramelioPlugin {

    private Context context;

    BramelioPlugin() {

    }

    /**
     * 单例方法
     */
    public static BramelioPlugin getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 调用插件前必须调用此方法
     *
     * @param context
     *            上下文，必传
     * @return 当前插件实例
     */
    public BramelioPlugin init(Context context) {
        if (context == null) {
            new AlertBuilder(context).setMessage("请传入应用的上下文对象").setType(1).create().show();
            MessageCache.getInstance().setInitedFlag(false);
        } else {
            this.context = context;
            MessageCache.getInstance().setInitedFlag(true);
        }
        return this;
    }

    /**
     * 发起支付，适合直接传入支付参数
     *
     * @param payInfo
     *            支付参数字符串
     */
    public void pay(String payInfo) {
        if (payInfo == null) {
            new AlertBuilder(context).setMessage("请传入插件支付参数").setType(0).create().show();
            return;
        }
        if (MessageCache.getInstance().isPluginStarted()) {
            return;
        }
        MessageCache.getInstance().setPluginStarted(true);
        PayLauncher launchDispatcher = new PayLauncher();
        boolean result = launchDispatcher.validatePayment(context, payInfo);
        if (result) {
            launchDispatcher.launchPayActivity();
        } else {
            MessageCache.getInstance().setPluginStarted(false);
        }
    }

    /**
     * 发起支付，适合传入RequestParams对象
     *
     * @param data
     *            支付参数对象
     */
    public void pay(final RequestParams data) {
        if (data == null) {
            new AlertBuilder(context).setMessage("请传入RequestParams对象").setType(0).create().show();
            return;
        }
        if (MessageCache.getInstance().isPluginStarted()) {
            return;
        }
        MessageCache.getInstance().setPluginStarted(true);
        PayLauncher launchDispatcher = new PayLauncher();
        boolean result = launchDispatcher.validatePayment(context, data);
        if (result) {
            launchDispatcher.launchPayActivity();
        } else {
            MessageCache.getInstance().setPluginStarted(false);
        }
    }

    /**
     * 设置支付结果跳转的Activity
     */
    public BramelioPlugin setCallResultActivity(Activity resultActivity) {
        MessageCache.getInstance().setMerchantCallResultActivity(resultActivity);
        return this;
    }

    /**
     * 设置支付结果返回的回调receive
     */
    public BramelioPlugin setCallResultReceiver(ReceivePayResult receivePayResult) {
        MessageCache.getInstance().setMerchantCallResultReceive(receivePayResult);
        return this;
    }
}
