package com.bramelio.plugin.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.core.EnvironmentChecker;
import com.bramelio.plugin.utils.PluginTools;

import java.util.HashMap;

/**
 * All state is static and shared with TradeQueryTask. A second pay call overwrites visitor,
 * loading and params.
 */
public class BramelioPlugin {
    static {
        // Runs once when the class is first initialized, and fails with UnsatisfiedLinkError if
        // the library is not packaged.
        System.loadLibrary("plugin_phone");
    }

    static Activity visitor = null;
    static ProgressDialog loading = null;
    static HashMap params = null;

    private void setEnvType(String envType) {
        if (PluginConfig.envType != null) {
            PluginConfig.envType = null;
        }
        PluginConfig.envType = envType;
    }

    public static void setPayLoading(ProgressDialog dialog) {
        if (loading != null) {
            loading = null;
        }
        loading = dialog;
    }

    /**
     * Does nothing at all when isSafeEnvironment is false. Each later failure dismisses and clears
     * loading, so the next pay builds a fresh dialog.
     */
    public static void pay(final Activity visitor, final String flowid) {
        if (EnvironmentChecker.isSafeEnvironment()) {
            // visitor must be non-null, since it is dereferenced here before the null test below.
            if (visitor.isFinishing()) {
                showMessageDialog("商户活动已被销毁，请重试");
                return;
            }
            BramelioPlugin.visitor = visitor;
            if (loading == null) {
                // A dialog set through setPayLoading is reused; otherwise one is created for
                // visitor.
                loading = new ProgressDialog(visitor, 3);
            }
            loading.setMessage("支付安全环境扫描");
            if (BramelioPlugin.visitor == null || flowid == null || "".equals(flowid)) {
                loading.dismiss();
                loading = null;
                showMessageDialog("传入参数不能为空");
                return;
            }
            // TradeQueryTask later reads the merchant order fields from this parsed map.
            params = PluginTools.parseParams(flowid, true);
            if (!EnvironmentChecker.hasPermissions(BramelioPlugin.visitor)) {
                loading.dismiss();
                loading = null;
                showMessageDialog("缺少权限");
                return;
            }
            if (!EnvironmentChecker.isNetworkAvailable(BramelioPlugin.visitor)) {
                loading.dismiss();
                loading = null;
                showMessageDialog("网络环境不通畅,请稍后重试");
                return;
            }
            PluginConfig.init(BramelioPlugin.visitor.getApplicationContext());
            new TradeQueryTask().execute(new String[]{flowid});
        }
    }

    static void showMessageDialog(String msg) {
        Toast.makeText(visitor, msg, Toast.LENGTH_SHORT).show();
    }
}
