/*
 * Checks whether the host app can run payments. It matches the manifest's requested permissions
 * against a fixed list of three, and probes the classpath for each optional payment SDK or inner
 * plugin class. It also parses the installed WeChat and QQ version names against minimum versions.
 * The class probes write "not installed" flags into the shared MessageCache, so isPayTypeAvailable
 * and hasViewPart update that cache as a side effect. The version checks read the context held in
 * PluginConfig.context.
 */
package com.bramelio.plugin.core.env;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.utils.PackageUtils;
import com.bramelio.plugin.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 交易环境检测检测
 *
 */
public final class PayEnvironmentChecker {

    /**
     * The permissions every install must request; filled in the constructor and matched
     * case-insensitively by hasRequiredPermissions.
     */
    private ArrayList requiredPermissions = new ArrayList();

    private ArrayList reservedList;


    public PayEnvironmentChecker() {
        this.reservedList = new ArrayList();
        this.requiredPermissions.add("android.permission.INTERNET");
        this.requiredPermissions.add("android.permission.ACCESS_NETWORK_STATE");
        this.requiredPermissions.add("android.permission.ACCESS_WIFI_STATE");
    }

    public static PayEnvironmentChecker getInstance() {
        return PayEnvironmentCheckerHolder.INSTANCE;
    }


    /**
     * 是否拥有必要的权限
     * 这里只验证必须拥有的权限
     *
     * @param context 上下文
     * @return 是否拥有全部必要权限
     */
    public final boolean hasRequiredPermissions(Context context) {
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in. If the app
            // requests no permissions that array is null, the length read below throws, and the
            // catch reports false.
            PackageInfo pinfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);

            Object obj = null;
            String[] requestedPermissions = pinfo.requestedPermissions;
            int cnt = 0;
            // Each required permission is counted at most once, because the break stops the scan
            // at its first match; a permission listed twice in the manifest still adds one.
            Iterator itor = this.requiredPermissions.iterator();
            while (itor.hasNext()) {
                String permission = (String) itor.next();
                String[] permissions = requestedPermissions;
                int length = requestedPermissions.length;
                for (int index = 0; index < length; index++) {
                    String p = permissions[index];
                    if (p.equalsIgnoreCase(permission)) {
                        cnt++;
                        break;
                    }
                }
            }

            // Example: a manifest requesting INTERNET and ACCESS_NETWORK_STATE but not
            // ACCESS_WIFI_STATE gives cnt 2, which is not 3, so the result is false.
            if (cnt != this.requiredPermissions.size()) {
                return false;
            }

            return true;
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    /**
     * @return true 可用
     */
    public static boolean isPayTypeAvailable(String paytype) {
        // Every plugin is probed on each call, whatever paytype is, so the cache flags for all
        // missing plugins get set; this method only ever sets them to false.
        boolean isAvailable = true;
        boolean isBlank = true;
        MessageCache messageCache = MessageCache.getInstance();
        isBlank = StringUtils.isBlank(paytype);
        if (!isAlipayPluginInstalled()) {
            messageCache.setAlipayPluginInstalledFlag(false);
            if (StringUtils.isEquals(TRANS_TYPE.ALIPAY.getCode(), paytype)) {
                isAvailable = false;
            }
        }
        if (!isBaiduPayPluginInstalled()) {
            messageCache.setBaiduPayPluginInstalledFlag(false);
            if (StringUtils.isEquals(TRANS_TYPE.BAIDU_PAY.getCode(), paytype)) {
                isAvailable = false;
            }
        }
        if (!isQqPayPluginInstalled()) {
            messageCache.setQqPayPluginInstalledFlag(false);
            if (StringUtils.isEquals(TRANS_TYPE.QQ_PAY.getCode(), paytype)) {
                isAvailable = false;
            }
        }
        if (!isUpmpPayPluginInstalled()) {
            messageCache.setUpmpPayPluginInstalledFlag(false);
            if (StringUtils.isEquals(TRANS_TYPE.UPMP.getCode(), paytype)) {
                isAvailable = false;
            }
        }
        if (!isWechatWapPluginInstalled()) {
            messageCache.setWechatWapPluginInstalledFlag(false);
            if (StringUtils.isEquals(TRANS_TYPE.WECHAT_WAP_PAY.getCode(), paytype)) {
                isAvailable = false;
            }
        }
        if (!isWechatPluginPayInstalled()) {
            messageCache.setWechatPluginPluginInstalledFlag(false);
            if (StringUtils.isEquals(TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode(), paytype)) {
                isAvailable = false;
            }
        }
        // A blank paytype is always available. Otherwise the result is false only when paytype
        // names one of the six probed types and its class is missing, so an unrecognised code
        // returns true. Example: the ALIPAY code with PayTask absent returns false.
        return isBlank || isAvailable;
    }

    /**
     * Each probe loads the class by name with Class.forName, which also initializes it when found;
     * only ClassNotFoundException becomes false.
     */
    private static boolean isAlipayPluginInstalled() {
        try {
            Class.forName("com.alipay.sdk.app.PayTask");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean isBaiduPayPluginInstalled() {
        try {
            Class.forName("com.baidu.paysdk.api.BaiduPay");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean isQqPayPluginInstalled() {
        try {
            // The QQ and both WeChat probes look for activity classes in this plugin's own
            // inner_plugin packages, not a vendor SDK class.
            Class.forName("com.bramelio.plugin.inner_plugin.qqwp.activity.QQWapPayActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean isUpmpPayPluginInstalled() {
        try {
            Class.forName("com.unionpay.UPPayAssistEx");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean isWechatWapPluginInstalled() {
        try {
            Class.forName("com.bramelio.plugin.inner_plugin.wechatwp.activity.WeChatNotifyActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * 视图控件子包（支付方式页）是否存在
     */
    public static boolean hasViewPart() {
        try {
            Class.forName("com.bramelio.plugin.view.page.PaymentMethodPage");
            return true;
        } catch (ClassNotFoundException e) {
            // Unlike the pay probes, this one records its own result, setting the view-plugin flag
            // in MessageCache to false when the payment method page class is absent.
            MessageCache.getInstance().setViewPluginInstalled(false);
            return false;
        }
    }

    private static boolean isWechatPluginPayInstalled() {
        try {
            Class.forName("com.bramelio.plugin.inner_plugin.wechatpg.activity.WXPayActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }


    /**
     * 微信版本是否不低于6.0.2
     *
     * @return 版本满足要求或无法解析版本号时返回 true
     */
    public static boolean isWechatVersionSupported() {

        try {
            String versionName = PackageUtils.getVersionName(
                    PluginConfig.context, "com.tencent.mm");
            // A null version name returns false here, while an exception thrown during parsing
            // reaches the catch instead.
            if (versionName == null) {
                return false;
            }

            new StringBuilder("微信版本号:").append(versionName);

            String[] versionCodes = splitVersion(versionName);
            if (versionCodes == null) {
                return false;
            }

            // Two parts are too few: "6.0" splits to ["6","0"] and returns false.
            if (versionCodes.length < 3) {
                return false;
            }

            // Fields are compared in order. Major above 6 passes and below 6 fails. With major 6,
            // any minor above 0 passes, so only 6.0.x reaches the patch check: 6.0.1 fails and
            // 6.0.2 passes.
            int majorVer = Integer.valueOf(versionCodes[0]);
            if (majorVer < 6) {
                return false;
            } else if (majorVer > 6) {
                return true;
            }


            int marinorVer = Integer.valueOf(versionCodes[1]);
            if (marinorVer > 0) {
                return true;
            }


            int patchVer = Integer.valueOf(versionCodes[2]);
            if (patchVer < 2) {
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            // 版本号解析失败时视为支持
            return true;
        }
    }

    /**
     * QQ版本是否不低于4.7.2
     *
     * @return 版本满足要求或无法解析版本号时返回 true
     */
    public static boolean isQqVersionSupported() {

        try {
            String versionName = PackageUtils.getVersionName(
                    PluginConfig.context, "com.tencent.mobileqq");
            if (versionName == null) {
                return false;
            }
            new StringBuilder("QQ版本号:").append(versionName);

            String[] versionCodes = splitVersion(versionName);
            if (versionCodes == null) {
                return false;
            }

            if (versionCodes.length < 3) {
                return false;
            }

            // The same ordered comparison against 4.7.2. Major 5 passes and 3 fails. With major 4,
            // the minor must be exactly 7 to reach the patch check, so 4.8.0 passes, 4.6.9 fails,
            // 4.7.1 fails and 4.7.2 passes.
            int majorVer = Integer.valueOf(versionCodes[0]);
            if (majorVer < 4) {
                return false;
            } else if (majorVer > 4) {
                return true;
            }


            int marinorVer = Integer.valueOf(versionCodes[1]);
            if (marinorVer < 7) {
                return false;
            } else if (marinorVer > 7) {
                return true;
            }

            int patchVer = Integer.valueOf(versionCodes[2]);
            if (patchVer < 2) {
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            // 版本号解析失败时视为支持
            return true;
        }
    }

    // 截取到最后一个点之后的一位，再按点拆分
    private static String[] splitVersion(String versionName) {
        String[] versionCodes = null;
        int posi = versionName.lastIndexOf(".");
        // posi 0 means the only dot is the first character and -1 means no dot; both return null,
        // which the version checks treat as unsupported.
        if (posi <= 0) {
            return null;
        }

        // Example: "6.5.13" has its last dot at index 3, so the cut keeps "6.5.1" and the split
        // gives ["6","5","1"]. A name ending in a dot, such as "6.0.", makes posi + 2 exceed the
        // length, and subSequence throws.
        versionName = versionName.subSequence(0, posi + 2).toString();
        versionCodes = versionName.split("\\.");

        return versionCodes;
    }

}
