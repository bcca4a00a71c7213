/*
 * Hands the result of the pay-voucher task to the payment channel that the activity has chosen. On
 * success it reads "payVoucher" from the message mask and checks payChannelType against each
 * channel's TRANS_TYPE code: UnionPay, Alipay on its own thread, the WeChat plugin or WAP
 * activities, Baidu Pay, or the QQ WAP activity. On a timeout, an error, a blank voucher or a
 * Baidu library failure it reports failure to MerchantRouteManager, then finishes all presenters
 * and clears MessageCache, in that order.
 */
package com.bramelio.plugin.presenter;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.paysdk.api.BaiduPay;
import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handle.BramelioTaskHandler;
import com.bramelio.plugin.inner_plugin.qqwp.activity.QQWapPayActivity;
import com.bramelio.plugin.inner_plugin.wechatwp.activity.WeChatNotifyActivity;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.utils.StringUtils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

final class PayResultHandler
        extends BramelioTaskHandler {
    /**
     * Shared with AlipayThread, which builds its Alipay call and result handler from this
     * activity; payChannelType, requestParams and mhtOrderNo are read from it, and baiduPayPending
     * is written to it.
     */
    final PayMethodActivity payMethodActivity;

    PayResultHandler(PayMethodActivity payMethodActivity) {
        super();
        this.payMethodActivity = payMethodActivity;
    }

    @Override
    public final void handlePre(TaskMessage taskMessage) {
        super.handlePre(taskMessage);
        // Hides the activity's loading dialog before the base handling of the result goes on.
        this.payMethodActivity.loading.dismiss();
    }

    @Override
    public final void handleNetTimeOutError(TaskMessage taskMessage) {
        // A timeout is always reported as PE002, whatever the message holds.
        MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE002.name(), BRAMELIO_ERROR_CODE.PE002.getErrorMsg());
        this.payMethodActivity.finishAllPresenter();
        MessageCache.getInstance().clearAll();
    }

    @Override
    public final void handleError(TaskMessage taskMessage) {
        // For respCode "A002" or "A003" the server's errorCode and respMsg are passed on even if
        // null. Any other code falls back to PE011 when either is null. For example, respCode
        // "A001" with a null errorCode reports PE011.
        if ("A002".equals(taskMessage.respCode)) {
            MerchantRouteManager.getInstance().callMerchantFail(taskMessage.errorCode, taskMessage.respMsg);
        } else if ("A003".equals(taskMessage.respCode)) {
            MerchantRouteManager.getInstance().callMerchantFail(taskMessage.errorCode, taskMessage.respMsg);
        } else if (taskMessage.errorCode == null || taskMessage.respMsg == null) {
            MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE011.name(), BRAMELIO_ERROR_CODE.PE011.getErrorMsg());
        } else {
            MerchantRouteManager.getInstance().callMerchantFail(taskMessage.errorCode, taskMessage.respMsg);
        }
        this.payMethodActivity.finishAllPresenter();
        MessageCache.getInstance().clearAll();
    }

    @Override
    public final void handleSuccess(TaskMessage taskMessage) {
        String string = (String) taskMessage.mask.get("payVoucher");
        // A null, empty or whitespace-only voucher ends the payment as PE011 and returns before
        // any channel is tried.
        if (StringUtils.isBlank(string)) {
            MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE011.name(), BRAMELIO_ERROR_CODE.PE011.getErrorMsg());
            this.payMethodActivity.finishAllPresenter();
            MessageCache.getInstance().clearAll();
            return;
        } else if (TRANS_TYPE.UPMP.getCode().equals(this.payMethodActivity.payChannelType)) {
            UPPayAssistEx.startPayByJAR(this.payMethodActivity, PayActivity.class, null, null, string, "00");
            // Each channel branch that starts a payment sets baiduPayPending to true, whatever the
            // channel.
            this.payMethodActivity.baiduPayPending = true;
        }
        if (TRANS_TYPE.ALIPAY.getCode().equals(this.payMethodActivity.payChannelType)) {
            // The Alipay call runs on AlipayThread, which posts the result string to an
            // AliPayHandler as message 12.
            new AlipayThread(this, string).start();
            this.payMethodActivity.baiduPayPending = true;
        }
        if (TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode().equals(this.payMethodActivity.payChannelType)) {
            Intent intent = new Intent();
            String packageName = this.payMethodActivity.getPackageName();
            // The target is the host app's own activity: package "a.b" gives
            // "a.b.wxapi.WXPayEntryActivity", so the host app must declare that class.
            intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
            Bundle bundle = new Bundle();
            bundle.putString("appId", this.payMethodActivity.requestParams.appId);
            bundle.putString("mhtOrderNo", this.payMethodActivity.mhtOrderNo);
            bundle.putString("payVoucher", string);
            intent.putExtras(bundle);
            this.payMethodActivity.startActivity(intent);
            this.payMethodActivity.baiduPayPending = true;
        }
        if (TRANS_TYPE.WECHAT_WAP_PAY.getCode().equals(this.payMethodActivity.payChannelType)) {
            // The WAP WeChat flow uses the plugin's own WeChatNotifyActivity, with the same three
            // extras as the plugin flow.
            Intent intent = new Intent(this.payMethodActivity, WeChatNotifyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("payVoucher", string);
            bundle.putString("appId", this.payMethodActivity.requestParams.appId);
            bundle.putString("mhtOrderNo", this.payMethodActivity.mhtOrderNo);
            intent.putExtras(bundle);
            this.payMethodActivity.startActivity(intent);
            this.payMethodActivity.baiduPayPending = true;
        }
        HashMap<String, String> hashMap;
        if (TRANS_TYPE.BAIDU_PAY.getCode().equals(this.payMethodActivity.payChannelType)) {
            hashMap = new HashMap<>();
            // Throwable is caught, not just Exception, so that a failure to load Baidu's library
            // ends the payment as PE010. In that case the pending flag is cleared and the usual
            // failure cleanup follows.
            try {
                BaiduPay.getInstance().doPay(this.payMethodActivity, string, this.payMethodActivity.new BaiduPayCallBack(), hashMap);
                this.payMethodActivity.baiduPayPending = true;
            } catch (Throwable throwable) {
                Log.e("bramelio", "百度钱包动态库加载失败");
                throwable.printStackTrace();
                this.payMethodActivity.baiduPayPending = false;
                MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE010.name(), BRAMELIO_ERROR_CODE.PE010.getErrorMsg());
                this.payMethodActivity.finishAllPresenter();
                MessageCache.getInstance().clearAll();
            }
        }
        if (TRANS_TYPE.QQ_PAY.getCode().equals(this.payMethodActivity.payChannelType)) {
            // The QQ flow opens QQWapPayActivity with appId, mhtOrderNo and the voucher as extras.
            Intent intent = new Intent(this.payMethodActivity, QQWapPayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("appId", this.payMethodActivity.requestParams.appId);
            bundle.putString("mhtOrderNo", this.payMethodActivity.mhtOrderNo);
            bundle.putString("payVoucher", string);
            intent.putExtras(bundle);
            this.payMethodActivity.startActivity(intent);
            this.payMethodActivity.baiduPayPending = true;
        }
    }

    /**
     * The byte argument is never read; this only delegates to the other constructor.
     */
    PayResultHandler(PayMethodActivity payMethodActivity, byte marker) {
        this(payMethodActivity);
    }
}
