package com.bramelio.plugin.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.core.EnvironmentChecker;
import com.bramelio.plugin.utils.PluginTools;

import java.util.HashMap;

/**
 * 提供给开发者调用的api
 *
 */
public class BramelioPlugin {
    /**
     * Static state shared by every pay call. The last call's activity and order replace earlier
     * ones.
     */
    static Activity activity;
    static HashMap orderInfo;
    static ProgressDialog loadingDialog;

    static {
        activity = null;
        loadingDialog = null;
        orderInfo = null;
        // Loaded when the class is first used. If the library is missing, class initialisation
        // fails.
        System.loadLibrary("plugin_phone");
    }

    public static void setPayLoading(ProgressDialog progressdialog) {
        loadingDialog = progressdialog;
    }

    private void setEnvType(Boolean flag) {
        PluginConfig.useOnlineServer = flag;
    }

    /**
     * 提供开发者调用的外部支付接口
     */
    public static void pay(Activity activity1, String s) {
        // Calls made off the main thread return without any effect or message.
        if (EnvironmentChecker.isMainThread()) {
            activity = activity1;
            // The dialog is created once and then reused. A dialog set through setPayLoading takes
            // its place.
            if (loadingDialog == null)
                loadingDialog = new ProgressDialog(activity1, 3);
            loadingDialog.setMessage("支付安全环境扫描");
            if (activity == null || s == null || s.equals("")) {
                loadingDialog.dismiss();
                showToast("传入参数不能为空");
                return;
            }
            //解析开发者传入的订单信息
            orderInfo = PluginTools.parseOrderInfo(s, true);
            if (!EnvironmentChecker.hasRequiredPermissions(activity)) {
                loadingDialog.dismiss();
                showToast("缺少权限");
                return;
            }
            if (!EnvironmentChecker.isNetworkConnected(activity)) {
                loadingDialog.dismiss();
                showToast("网络环境不通畅,请稍后重试");
                return;
            }
            //初始化支付配置
            PluginConfig.init(activity.getApplicationContext());
            TradeQueryTask tasktradequery = new TradeQueryTask();
            tasktradequery.execute(new String[]{s});
        }
    }

    static void showToast(String s) {
        Toast.makeText(activity, s, 0).show();
    }
}
