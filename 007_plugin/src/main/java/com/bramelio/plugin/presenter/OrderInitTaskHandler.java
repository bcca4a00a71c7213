package com.bramelio.plugin.presenter;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handle.BramelioTaskHandler;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.utils.StringUtils;
import com.bramelio.plugin.view.template.layout.PayMethodUI;
import com.bramelio.plugin.view.template.layout.UiTemplateConfig;

final class OrderInitTaskHandler extends BramelioTaskHandler {
    final PayMethodActivity activity;

    OrderInitTaskHandler(PayMethodActivity payMethodActivity) {
        super();
        activity = payMethodActivity;
    }

    @Override
    public final void handlePre(TaskMessage taskMessage) {
        super.handlePre(taskMessage);
        if (activity != null) {
            activity.loading.dismiss();
        }
    }

    @Override
    public final void handleNetTimeOutError(TaskMessage taskMessage) {
        MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE002.name(), BRAMELIO_ERROR_CODE.PE002.getErrorMsg());
        activity.finishAllPresenter();
        MessageCache.getInstance().clearAll();
    }

    @Override
    public final void handleError(TaskMessage taskMessage) {
        MerchantRouteManager.getInstance().callMerchantFail(taskMessage.errorCode, taskMessage.respMsg);
        activity.finishAllPresenter();
        MessageCache.getInstance().clearAll();
    }

    @Override
    public final void handleSuccess(TaskMessage taskMessage) {
        MessageCache.getInstance().setNowPayOrderNo((String) taskMessage.mask.get("nowPayOrderNo")).setOrderSysReserveSign((String) taskMessage.mask.get("orderSysReserveSign"));
        if (activity.payChannelType != null && !"".equals(activity.payChannelType)) {
            String nowPayOrderNo = (String) taskMessage.mask.get("nowPayOrderNo");
            String orderSysReserveSign = (String) taskMessage.mask.get("orderSysReserveSign");
            activity.mhtOrderNo = activity.requestParams.mhtOrderNo;
            activity.payModel.toB002(activity.requestParams.appId, nowPayOrderNo, orderSysReserveSign, activity.requestParams.payChannelType);
        } else {
            activity.channelDispOrder = (String) taskMessage.mask.get("channelDispOrder");
            if (StringUtils.isBlank(activity.channelDispOrder)) {
                MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE011.name(), BRAMELIO_ERROR_CODE.PE011.getErrorMsg());
                activity.finishAllPresenter();
                MessageCache.getInstance().clearAll();
            } else {
                activity.mhtName = (String) taskMessage.mask.get("mhtName");
                activity.mhtOrderNo = activity.requestParams.mhtOrderNo;
                activity.mhtOrderName = activity.requestParams.mhtOrderName;
                activity.mhtOrderAmt = activity.requestParams.mhtOrderAmt;
                activity.payMethodUi = new PayMethodUI(activity, activity.mhtName, activity.mhtOrderNo, activity.mhtOrderName,
                        activity.mhtOrderAmt, activity.channelDispOrder);
                PayMethodAdapter adapter = new PayMethodAdapter(activity, activity.payMethodUi);
                activity.payMethodUi.setAdatpter(adapter);
                LinearLayout ll = activity.payMethodUi.generateUiTemplate(UiTemplateConfig.PAY_METHOD_TEMPLATE, true);

                TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                        TranslateAnimation.ABSOLUTE, 0.0f,
                        TranslateAnimation.ABSOLUTE, 0.0f,
                        TranslateAnimation.ABSOLUTE, 0.0f);

                trans.setDuration(400);
                trans.setInterpolator(new AccelerateDecelerateInterpolator());
                ll.startAnimation(trans);
                activity.setContentView(ll);
            }


        }

    }

}
