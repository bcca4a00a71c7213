/*
 * Sends a WeChat Pay request built from a JSON voucher in the intent extras, and reports the
 * payment result to the merchant through MerchantRouteManager. With a "payVoucher" extra, onCreate
 * marks the run as a voucher request and calls init. initData parses the voucher with WxPayModel
 * into the we* fields, then bindView checks that WeChat is installed, sets the theme and sends a
 * PayReq. Without that extra, the intent is WeChat's reply; onCreate or onNewIntent passes it to
 * the WeChat API, and onResp reports the outcome, clears MessageCache and closes screens.
 */
package com.bramelio.plugin.inner_plugin.wechatpg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.inner_plugin.wechatpg.model.WxPayModel;
import com.bramelio.plugin.log.LogUtils;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.presenter.BasePresenter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WXPayActivity extends BasePresenter implements IWXAPIEventHandler {

	/**
	 * Holds the PayReq values copied from the parsed voucher in initData; they stay null until a
	 * voucher is parsed.
	 */
	private IWXAPI weApi = null;
	private String weAppId = null;
	private String wePartnerId = null;
	private String wePrepayId = null;
	private String wePackageValue = null;
	private String weNonceStr = null;
	private String weTimeStamp = null;
	private String weSign = null;

	// 通用参数
	private Bundle bundle = null;
	private WxPayModel model = null;
	private Boolean runInnerPluginFlag = false;
	private Boolean wechatCalledFlag = false;
	/**
	 * Set only when this instance started from a voucher; onResp then closes every presenter,
	 * while an instance opened just to receive WeChat's reply closes only itself.
	 */
	private Boolean isIpnRequest = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init
		super.onCreate(savedInstanceState);
		bundle = getIntent().getExtras();
		weApi = WXAPIFactory.createWXAPI(this, null);
		// Extras without a voucher are treated as WeChat's returned result, so they go straight to
		// the WeChat handler instead of through init.
		if (bundle.getString("payVoucher") == null) {
			weApi.handleIntent(getIntent(), this);
		} else {
			isIpnRequest = true;
			// The plugin's steps run once, with the fields above set, and for a voucher only.
			init();
		}
	}

	@Override
	protected boolean initOnCreate() {
		// Returning false means init is not started here; onCreate calls it itself, and only in
		// the voucher branch.
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent keeps getIntent in step with the latest reply WeChat delivered to
		// this running instance.
		setIntent(intent);
		weApi.handleIntent(intent, this);
	}

	@Override
	protected void bindModel() {
		model = new WxPayModel(this, loading);
	}

	@Override
	public void initData() {
		HashMap<String, String> params = null;
		if (bundle.containsKey("payVoucher")) {
			params = model.parsePayVoucher(bundle.getString("payVoucher"));
			// Null means the voucher was not valid JSON or lacked one of the seven keys, so PE005
			// is reported and all screens close.
			if (params == null) {
				MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE005.name(), BRAMELIO_ERROR_CODE.PE005.getErrorMsg());
				MessageCache.getInstance().clearAll();
				finishAllPresenter();
				return;
			}

			// The parser has already renamed the voucher's lowercase keys, for example "package"
			// becomes "packageValue" and "appid" becomes "appId".
			weAppId = params.get("appId");
			wePartnerId = params.get("partnerId");
			wePrepayId = params.get("prepayid");
			wePackageValue = params.get("packageValue");
			weNonceStr = params.get("nonceStr");
			weTimeStamp = params.get("timeStamp");
			weSign = params.get("sign");
		}
	}

	public void bindView() {
		// A voucher initData could not read has been reported already, and the screens are closing.
		if (isFinishing()) {
			return;
		}
		// 检验用户是否安装微信客户端
		if (!weApi.isWXAppInstalled()) {
			MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE007.name(), "微信 未安装");
			MessageCache.getInstance().clearAll();
			finishAllPresenter();
			return;
		}
		// Android requires window features to be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 设置该页面主题样式
		int l_internal_theme = MessageCache.getInstance().getInnerActivityTheme();
		// A cached theme of 0 means none was configured, so 0 falls back to
		// Theme_Holo_InputMethod; any other id is used as is.
		l_internal_theme = l_internal_theme == 0 ? android.R.style.Theme_Holo_InputMethod : l_internal_theme;
		this.setTheme(l_internal_theme);
		// 部署微信支付参数
		weApi.registerApp(weAppId);
		PayReq request = new PayReq();
		request.appId = weAppId;
		request.partnerId = wePartnerId;
		request.prepayId = wePrepayId;
		request.packageValue = wePackageValue;
		request.nonceStr = weNonceStr;
		request.timeStamp = weTimeStamp;
		request.sign = weSign;
		loading.dismiss();
		// 发起微信支付
		weApi.sendReq(request);
		runInnerPluginFlag = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 取消返回键
		return true;
	}

	@Override
	public void modelCallBack(TaskMessage msg) {
	}

	private void closeLoadingAndDialog() {
		if (loading != null) {
			loading.dismiss();
		}
	}

	private void closeLoading() {
		if (loading != null) {
			if (!isFinishing()) {
				loading.dismiss();
			}
		}
	}

	@Override
	public void releaseViewResource() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/***
	 * 支付结果回调：-2 用户取消，-1 失败，0 成功
	 */
	@Override
	public void onResp(BaseResp resp) {

		LogUtils.d(resp);

		// Responses of any other type are ignored and leave the screen open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			this.wechatCalledFlag = true;
			// Every branch reports to the merchant, clears MessageCache, then closes either all
			// presenters or just this screen.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消
				MerchantRouteManager.getInstance().callMerchantCancel();
				MessageCache.getInstance().clearAll();
				if (isIpnRequest) {
					finishAllPresenter();
				} else {
					finish();
				}
				break;
			case BaseResp.ErrCode.ERR_COMM:
				MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE004.name(),
						BRAMELIO_ERROR_CODE.PE004.getErrorMsg());
				MessageCache.getInstance().clearAll();
				if (isIpnRequest) {
					finishAllPresenter();
				} else {
					finish();
				}
				break;
			case BaseResp.ErrCode.ERR_OK:
				MerchantRouteManager.getInstance().callMerchantSuccess();
				MessageCache.getInstance().clearAll();
				if (isIpnRequest) {
					finishAllPresenter();
				} else {
					finish();
				}
				break;
			default:
				// Unlisted codes are passed through in the message, so an errCode of -5 gives the
				// PE010 text followed by ":-5".
				MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE010.name(),
						BRAMELIO_ERROR_CODE.PE010.getErrorMsg() + ":" + resp.errCode);
				MessageCache.getInstance().clearAll();
				if (isIpnRequest) {
					finishAllPresenter();
				} else {
					finish();
				}
				break;
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// The loading view is dismissed whenever the screen stops, such as when the WeChat client
		// comes to the front.
		closeLoadingAndDialog();
	}
}
