package com.bramelio.plugin.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bramelio.plugin.base.BasePaymentTask;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.core.channel.PayChannelManager;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.manager.nativelib.NativeLibraryLoader;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.manager.route.dto.RequestParams;
import com.bramelio.plugin.presenter.PayMethodActivity;
import com.bramelio.plugin.utils.MerchantTools;
import com.bramelio.plugin.utils.RequestParamsUtils;
import com.bramelio.plugin.utils.StringUtils;
import com.bramelio.plugin.utils.AlertBuilder;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public final class PayLauncher extends BasePaymentTask {

    @Override
    public final void modelCallBack(TaskMessage taskMessage) {

    }

    /**
     * 前置检查--支付校验
     */
    public final boolean validatePayment(Context context, Object paymentParams) {
        PluginConfig.resetDefaults();
        PayChannelManager payChannelManager = PayChannelManager.getInstance();
        MessageCache messageCache = MessageCache.getInstance();

        messageCache.clearAll();
        PluginConfig.context = context;

        if (!messageCache.isInited()) {
            new AlertBuilder(PluginConfig.context).setMessage("请先调用插件初始化方法").setType(1).create().show();
            return false;
        }

        if (!messageCache.isMainThread()) {
            if (Thread.currentThread().getName().equalsIgnoreCase("main")) {
                messageCache.setMainThreadFlag(true);
            } else {
                new AlertBuilder(PluginConfig.context).setMessage("请传入请在主线程调用插件").setType(1).create().show();
                messageCache.setMainThreadFlag(false);
                return false;
            }
        }

        if (!messageCache.isAddAllPermission()) {
            boolean allPermission = payChannelManager.hasAllPermissions(context);
            if (allPermission) {
                messageCache.setAddAllPermissionFlag(true);
            } else {
                new AlertBuilder(PluginConfig.context).setMessage("请传入请在AndroidManifest中添加所需权限").setType(1).create().show();
                messageCache.setAddAllPermissionFlag(false);
                return false;
            }
        }

        if (messageCache.isUsePreSignTools() && !messageCache.isAddMustRequestParams()) {
            new AlertBuilder(PluginConfig.context).setMessage("请传入必传参数后重试").setType(1).create().show();
            return false;
        }

        if (paymentParams instanceof String) {
            this.requestParams = RequestParamsUtils.parseRequestParams((String) paymentParams);
            if (requestParams == null || StringUtils.isBlank(requestParams.mhtOrderAmt)) {
                new AlertBuilder(PluginConfig.context).setMessage("支付信息解析失败").setType(1).create().show();
                return false;
            }
        }

        if (paymentParams instanceof RequestParams) {
            this.requestParams = (RequestParams) paymentParams;
        }

        if (!messageCache.isUsePreSignTools()) {
            boolean isAllMustParamsAdded = (!StringUtils.isBlank(requestParams.appId) && !StringUtils.isBlank(requestParams.mhtOrderNo)
                    && !StringUtils.isBlank(requestParams.mhtOrderName) && !StringUtils.isBlank(requestParams.mhtOrderType)
                    && !StringUtils.isBlank(requestParams.mhtCurrencyType) && !StringUtils.isBlank(requestParams.mhtOrderAmt)
                    && !StringUtils.isBlank(requestParams.mhtOrderDetail) && !StringUtils.isBlank(requestParams.mhtOrderStartTime)
                    && !StringUtils.isBlank(requestParams.notifyUrl) && !StringUtils.isBlank(requestParams.mhtCharset));

            if (!isAllMustParamsAdded) {
                new AlertBuilder(PluginConfig.context).setMessage("请传入必传参数后重试").setType(1).create().show();
                return false;
            }
        }

        if (!PayChannelManager.isChannelPartAdded(requestParams.payChannelType)) {
            new AlertBuilder(PluginConfig.context).setMessage("未添加该支付渠道子包").setType(1).create().show();
            MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE012.name(), BRAMELIO_ERROR_CODE.PE012.getErrorMsg());
            new StringBuilder("未添加").append(requestParams.payChannelType).append("渠道子包");
            return false;
        }

        final String target = requestParams.payChannelType;
        if (!PayChannelManager.hasViewPart() && StringUtils.isBlank(requestParams.payChannelType)) {
            new AlertBuilder(PluginConfig.context).setMessage("请添加视图控件子包/或传入非空支付渠道标识").setType(1).create().show();
            MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE013.name(), BRAMELIO_ERROR_CODE.PE013.getErrorMsg());
            return false;
        }

        if (!PayChannelManager.isWechatInstalled(PluginConfig.context)) {
            if (TRANS_TYPE.WECHAT_WAP_PAY.getCode().equals(requestParams.payChannelType)) {
                new AlertBuilder(PluginConfig.context).setMessage("微信客户端未安装").setType(1).create().show();
                MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE007.name(), BRAMELIO_ERROR_CODE.PE007.getErrorMsg());
                messageCache.setWechatInstalledFlag(false);
                return false;
            } else {
                if (TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode().equals(requestParams.payChannelType)) {
                    new AlertBuilder(PluginConfig.context).setMessage("微信客户端未安装").setType(1).create().show();
                    MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE007.name(), BRAMELIO_ERROR_CODE.PE007.getErrorMsg());
                    messageCache.setWechatInstalledFlag(false);
                    return false;
                } else {
                    if (StringUtils.isBlank(requestParams.payChannelType)) {
                        messageCache.setWechatInstalledFlag(false);
                    }
                }
            }
        } else {
            messageCache.setWechatInstalledFlag(true);
        }

        messageCache.isWechatPaySupportVersion();
        messageCache.setWechatPaySupportVersionFlag(true);
        messageCache.setQqPayInstalledFlag(true);
        messageCache.setQqPaySupportVersionFlag(true);

        if (messageCache.isWechatPluginPluginInstalled()) {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
            if (iwxapi.isWXAppSupportAPI()) {
                messageCache.setWechatPluginPaySupportVersionFlag(true);
            } else {
                if (TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode().equals(requestParams.payChannelType)) {
                    new AlertBuilder(PluginConfig.context).setMessage("该微信客户端版本不支持该支付方式").setType(1).create().show();
                    MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE008.name(), BRAMELIO_ERROR_CODE.PE008.getErrorMsg());
                    messageCache.setWechatPluginPaySupportVersionFlag(false);
                    return false;
                } else {
                    if (StringUtils.isBlank(requestParams.payChannelType)) {
                        messageCache.setWechatPluginPaySupportVersionFlag(false);
                    }
                }
            }
        } else {
            messageCache.setWechatPluginPaySupportVersionFlag(true);
        }

        if (!messageCache.isSoLibraryLoaded()) {
            NativeLibraryLoader.getInstance();
            boolean isSoLibraryLoadSucceed = NativeLibraryLoader.loadNativeLibrary();
            if (!isSoLibraryLoadSucceed) {
                new AlertBuilder(PluginConfig.context).setMessage("加载动态库失败").setType(1).create().show();
                messageCache.setSoLibraryLoaded(false);
                return false;
            }
        }

        messageCache.setSoLibraryLoaded(true);

        final RequestParams data = requestParams;
        messageCache.setRequestParams(requestParams);

        return true;
    }

    /**
     * 启动插件支付界面
     */
    public final void launchPayActivity() {
        String preSignStr = MerchantTools.generatePreSignMessage(requestParams);
        Intent intent = new Intent(PluginConfig.context, PayMethodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PRE_SIGN_STR", preSignStr);
        intent.putExtras(bundle);
        PluginConfig.context.startActivity(intent);
    }
}
