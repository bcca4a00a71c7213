package com.bramelio.plugin.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.core.PayEnvironmentChecker;
import com.bramelio.plugin.utils.PluginTools;

import java.util.HashMap;

public class BramelioPlugin {

    /**
     * These static fields are shared between pay() and OrderQueryTask, so only one payment flow
     * can be tracked at a time.
     */
    static ProgressDialog loading = null;// 进度条
    static HashMap params = null;// 支付参数,此参数来自app传递的payInfo
    static Activity visitor = null;

    static {
        // The native library loads when the class is first initialised. If it is missing, class
        // initialisation fails.
        System.loadLibrary("plugin_phone");
    }

    private void setEnvType(String type){
        if(PluginConfig.envType != null){
            PluginConfig.envType = null;
        }
        PluginConfig.envType = type;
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
     * @param activity 商户的Activity
     * @param payInfo 支付参数
     */

    public static void pay(Activity activity, String payInfo) {
        // 支付环境检测
        if (!PayEnvironmentChecker.isPayEnabled())
            return;
        visitor = activity;

        // 商户的activity销毁了，不支持支付。
        if (visitor.isFinishing()) {
            showMessageDialog("商户活动已被销毁，请重试");
            return;
        }

        // The dialog is reused across calls. Every early return below dismisses and clears it so
        // the next call starts fresh.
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
        params = PluginTools.parsePayInfo(payInfo, true);

        // 权限检测
        if (!PayEnvironmentChecker.hasPermissions(visitor)) {
            loading.dismiss();
            loading = null;
            showMessageDialog("缺少权限");
            return;
        }
        // 网络检测
        if (!PayEnvironmentChecker.isNetworkAvailable(visitor)) {

            loading.dismiss();
            loading = null;
            showMessageDialog("网络环境不通畅,请稍后重试");
            return;
        }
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
