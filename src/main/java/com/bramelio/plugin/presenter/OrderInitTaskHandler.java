/*
 * Handles ORDER_INIT results routed here by PayMethodActivity.modelCallBack. Every failure (a
 * timeout, an error reply, or a success with no channel list) reports to the merchant, then ends
 * the flow by finishing all presenters and clearing MessageCache. A success saves the order keys
 * in MessageCache. It then either requests the voucher at once for a channel fixed in advance, or
 * shows the method page so the user can pick one.
 */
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

	OrderInitTaskHandler(PayMethodActivity activity) {
		this.activity = activity;
	}

	/**
	 * Dismisses the activity's loading dialog, skipping it when no activity was given.
	 */
	@Override
	public final void handlePre(TaskMessage msg) {
		super.handlePre(msg);
		if (activity != null) {
			activity.loading.dismiss();
		}
	}

	/**
	 * A timeout carries no server code, so the fixed PE002 code and message are sent instead.
	 */
	@Override
	public final void handleNetTimeOutError(TaskMessage msg) {
		MerchantRouteManager.getInstance().callMerchantFail(
				BRAMELIO_ERROR_CODE.PE002.name(),
				BRAMELIO_ERROR_CODE.PE002.getErrorMsg());
		this.activity.finishAllPresenter();
		MessageCache.getInstance().clearAll();
	}

	/**
	 * Passes the server's own errorCode and respMsg to the merchant unchanged.
	 */
	@Override
	public final void handleError(TaskMessage msg) {
		MerchantRouteManager.getInstance().callMerchantFail(msg.errorCode,
				msg.respMsg);
		this.activity.finishAllPresenter();
		MessageCache.getInstance().clearAll();
	}

	@Override
	public final void handleSuccess(TaskMessage msg) {
		// Saved first because selectPayChannel later reads both keys back from MessageCache to
		// build the voucher request once the user picks a channel.
		MessageCache.getInstance()
				.setNowPayOrderNo((String) msg.mask.get("nowPayOrderNo"))
				.setOrderSysReserveSign(
						(String) msg.mask.get("orderSysReserveSign"));
		// A non-empty channel type in the merchant's request skips the method page and sends the
		// voucher request for that channel at once; null and "" both count as no channel.
		if (activity.payChannelType != null
				&& !"".equals(activity.payChannelType)) {
			String nowPayOrderNo = (String) msg.mask.get("nowPayOrderNo");
			String orderSysReserveSign = (String) msg.mask
					.get("orderSysReserveSign");
			activity.mhtOrderNo = activity.requestParams.mhtOrderNo;
			activity.payModel.toB002(activity.requestParams.appId,
					nowPayOrderNo, orderSysReserveSign,
					activity.requestParams.payChannelType);
		} else {
			activity.channelDispOrder = (String) msg.mask
					.get("channelDispOrder");
			// A blank channel list leaves nothing to show, so the flow fails with PE011 and stops
			// here.
			if (StringUtils.isBlank(activity.channelDispOrder)) {
				MerchantRouteManager.getInstance().callMerchantFail(
						BRAMELIO_ERROR_CODE.PE011.name(),
						BRAMELIO_ERROR_CODE.PE011.getErrorMsg());
				activity.finishAllPresenter();
				MessageCache.getInstance().clearAll();
				return;
			}
			// These order fields feed whichever method page is built next.
			activity.mhtName = (String) msg.mask.get("mhtName");
			activity.mhtOrderNo = activity.requestParams.mhtOrderNo;
			activity.mhtOrderName = activity.requestParams.mhtOrderName;
			activity.mhtOrderAmt = activity.requestParams.mhtOrderAmt;
			// The page is built with the template kit when it is present, else with the page kit.
			if (!PayMethodActivity.hasTemplateKit()) {
				activity.showPayMethodPage();
				return;
			}
			activity.payMethodUi = new PayMethodUI(activity, activity.mhtName, activity.mhtOrderNo, activity.mhtOrderName,
					activity.mhtOrderAmt, activity.channelDispOrder);
			PayMethodAdapter adapter = new PayMethodAdapter(activity, activity.payMethodUi);
			activity.payMethodUi.setAdatpter(adapter);
			LinearLayout ll = activity.payMethodUi.generateUiTemplate(UiTemplateConfig.PAY_METHOD_TEMPLATE, true);

			// Slides the page in from the right: x starts one parent width off screen
			// (RELATIVE_TO_PARENT 1.0) and ends at absolute 0, y stays at 0, over 400 ms, easing
			// in and out.
			TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f);

			trans.setDuration(400);
			trans.setInterpolator(new AccelerateDecelerateInterpolator());
			ll.startAnimation(trans);
			// The animation is set before the layout becomes the content view, so it plays when
			// the view is first drawn.
			activity.setContentView(ll);
		}
	}

}
