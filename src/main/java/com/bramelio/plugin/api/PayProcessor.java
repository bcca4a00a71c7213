/*
 * Checks a merchant payment request against the plugin's setup and the device, then opens the
 * payment-method screen with a string built for signing. checkAndPrepare resets PluginConfig and
 * clears MessageCache, then runs its checks in a fixed order: init, main thread, permissions,
 * required fields, parsing, channel, client installs and versions, and native library. It stores
 * the accepted RequestParams in the inherited requestParams field and in MessageCache.
 * startPayActivity reads that same field and the static PluginConfig.context, so it relies on a
 * successful checkAndPrepare having run first.
 */
package com.bramelio.plugin.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.bramelio.plugin.base.BasePayHandler;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.env.PayEnvironmentChecker;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.nativeloader.NativeLoader;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.manager.route.dto.RequestParams;
import com.bramelio.plugin.presenter.PayMethodActivity;
import com.bramelio.plugin.utils.MerchantTools;
import com.bramelio.plugin.utils.RequestParamsParser;
import com.bramelio.plugin.utils.StringUtils;
import com.bramelio.plugin.view.toast.ToastBuilder;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * [支付处理器]<br/>
 * <br/>
 * 功能：简易支付处理器
 */

public final class PayProcessor extends BasePayHandler {

	/**
	 * The body is empty, so any TaskMessage passed to this handler has no effect.
	 */
	@Override
	public final void modelCallBack(TaskMessage taskMessage) {
	}

	/**
	 * 前置检查--支付校验
	 * Runs the checks in order and stops at the first failure, showing a toast and returning
	 * false. Channel and client failures also report an error code to the merchant through
	 * callMerchantFail.
	 */
	public final boolean checkAndPrepare(Context context, Object payParamData) {
		//初始化上下文环境
		PluginConfig.resetDefaults();
		//初始化环境检查器
		PayEnvironmentChecker checker = PayEnvironmentChecker.getInstance();
		//初始化消息缓存器，并清除之前的任何缓存
		MessageCache messageCache = MessageCache.getInstance();
		// Runs before any flag is read, so every check below sees the cache as clearAll leaves it,
		// not as a previous payment left it.
		messageCache.clearAll();
		// 检测是否调用插件初始化
		if (!messageCache.isInited()) {
			new ToastBuilder(PluginConfig.context).setMessage("请先调用插件初始化方法")
					.setShortDuration().build().show();
			return false;
		}
		// PluginConfig.context is replaced only after the init check, so the toast above still uses
		// the previous context.
		PluginConfig.context = context;
		// 检测是否在主线程调用
		if (!messageCache.isMainThread()) {
			// The test compares the current thread's name with "main", ignoring case. A pass is
			// cached as true, so later calls skip the name test while that flag holds.
			if (!(Thread.currentThread().getName().equalsIgnoreCase("main"))) {
				new ToastBuilder(PluginConfig.context)
						.setMessage("请传入请在主线程调用插件").setShortDuration().build()
						.show();
				messageCache.setMainThreadFlag(false);
				return false;
			}
			messageCache.setMainThreadFlag(true);
		}
		// 检测是否已添加必要权限
		if (!messageCache.isAddAllPermission()) {
			// Permissions follow the same caching pattern: they are checked only while the cached
			// flag is false, and a pass sets it to true.
			if (!checker.hasRequiredPermissions(context)) {
				new ToastBuilder(PluginConfig.context)
						.setMessage("请传入请在AndroidManifest中添加所需权限")
						.setShortDuration().build().show();
				messageCache.setAddAllPermissionFlag(false);
				return false;
			}
			messageCache.setAddAllPermissionFlag(true);
		}
		// 使用预签名工具时检测是否已添加必传参数
		if (messageCache.isUsePreSignTools()) {
			// With pre-sign tools on, this cached flag is the only guard on required fields,
			// because the per-field check further down runs only when pre-sign tools are off.
			if (!messageCache.isAddMustRequestParams()) {
				new ToastBuilder(PluginConfig.context).setMessage("请传入必传参数后重试")
						.setShortDuration().build().show();
				return false;
			}
		}
		/**
		 * 解析支付参数
		 */
		if (payParamData instanceof String) {
			// 如果是通过字符串传入的方式,则使用RequestParamsParser进行转化,否则报错
			requestParams = RequestParamsParser
					.parse((String) payParamData);
			// A string passes this step only if it parses to a non-null object with a non-blank
			// order amount. The other fields are checked later.
			if (requestParams == null
					|| StringUtils.isBlank(requestParams.mhtOrderAmt)) {
				new ToastBuilder(PluginConfig.context).setMessage("支付信息解析失败")
						.setShortDuration().build().show();
				return false;
			}
		}
		// A payload that is neither a String nor a RequestParams assigns nothing to requestParams.
		if (payParamData instanceof RequestParams) {
			// 如果是通过RequestParams对象形式传数据，则直接赋值
			requestParams = (RequestParams) payParamData;
		}
		/**
		 * 判断必传项
		 */
		if (!messageCache.isUsePreSignTools()) {
			// The nested conditional is true only when all ten fields are non-blank, and the first
			// blank field makes it false. For example, nine filled fields and a blank notifyUrl
			// still show the toast and return false.
			if (!(StringUtils.isBlank(requestParams.appId) ? false
					: StringUtils.isBlank(requestParams.mhtOrderNo) ? false
							: StringUtils.isBlank(requestParams.mhtOrderName) ? false
									: StringUtils
											.isBlank(requestParams.mhtOrderType) ? false
											: StringUtils
													.isBlank(requestParams.mhtCurrencyType) ? false
													: StringUtils
															.isBlank(requestParams.mhtOrderAmt) ? false
															: StringUtils
																	.isBlank(requestParams.mhtOrderDetail) ? false
																	: StringUtils
																			.isBlank(requestParams.mhtOrderStartTime) ? false
																			: StringUtils
																					.isBlank(requestParams.notifyUrl) ? false
																					: StringUtils
																							.isBlank(requestParams.mhtCharset) ? false
																							: true)) {
				new ToastBuilder(PluginConfig.context).setMessage("请传入必传参数后重试")
						.setShortDuration().build().show();
				return false;
			}
		}
		// 判断支付通道类型
		if (!PayEnvironmentChecker
				.isPayTypeAvailable(requestParams.payChannelType)) {
			// The merchant hears of this failure twice: through the toast and through PE012 sent
			// by callMerchantFail.
			new ToastBuilder(PluginConfig.context).setMessage("未添加该支付渠道子包")
					.setShortDuration().build().show();
			MerchantRouteManager.getInstance().callMerchantFail(
					BRAMELIO_ERROR_CODE.PE012.name(),
					BRAMELIO_ERROR_CODE.PE012.getErrorMsg());
			return false;
		}
		// A blank channel is accepted only when the view part is present. Without it, a channel
		// must be named, or PE013 is reported.
		if (!PayEnvironmentChecker.hasViewPart() && StringUtils.isBlank(requestParams.payChannelType)) {
			new ToastBuilder(PluginConfig.context).setMessage("请添加视图控件子包/或传入非空支付渠道标识")
					.setShortDuration().build().show();
			MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE013.name(), BRAMELIO_ERROR_CODE.PE013.getErrorMsg());
			return false;
		}
		//检测是否安装了微信
		boolean wechatInstalled = false;
		// 获取手机上安装的应用的包名集合
		List<PackageInfo> packages = PluginConfig.context.getPackageManager()
				.getInstalledPackages(0);
		// Scans every installed package for the WeChat package name, ignoring case, and stops at
		// the first match.
		for (int i = 0; i < packages.size(); i++) {
			if (packages.get(i).packageName
					.equalsIgnoreCase("com.tencent.mm")) {
				wechatInstalled = true;
				break;
			}
		}
		// Client checks apply only when isCheckClient is on.
		// A missing WeChat client fails only for the two WeChat channel codes. A blank channel
		// records the flag as false and carries on, and any other channel leaves the flag
		// unchanged.
		if (!wechatInstalled && messageCache.isCheckClient()) {
			if (TRANS_TYPE.WECHAT_WAP_PAY.getCode().equals(
					requestParams.payChannelType)
					|| TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode().equals(
							requestParams.payChannelType)) {
				new ToastBuilder(PluginConfig.context).setMessage("微信客户端未安装")
						.setShortDuration().build().show();
				MerchantRouteManager.getInstance().callMerchantFail(
						BRAMELIO_ERROR_CODE.PE007.name(),
						BRAMELIO_ERROR_CODE.PE007.getErrorMsg());
				messageCache.setWechatInstalledFlag(false);
				return false;
			} else if (StringUtils.isBlank(requestParams.payChannelType)) {
				// 当位设置支付渠道的时候，不作为错误的发生
				messageCache.setWechatInstalledFlag(false);
			}
		} else {
			// Reached when WeChat is installed or client checks are off, so in both cases the flag
			// records true.
			messageCache.setWechatInstalledFlag(true);
		}
		// 检测微信支付版本是否支持
		if (!messageCache.isWechatPaySupportVersion() && messageCache.isCheckClient()
				&& !PayEnvironmentChecker.isWechatVersionSupported()) {
			if (TRANS_TYPE.WECHAT_WAP_PAY.getCode().equals(
					requestParams.payChannelType)) {
				new ToastBuilder(PluginConfig.context).setMessage("该微信版本不支持该支付方式")
						.setShortDuration().build().show();
				MerchantRouteManager.getInstance().callMerchantFail(
						BRAMELIO_ERROR_CODE.PE008.name(),
						BRAMELIO_ERROR_CODE.PE008.getErrorMsg());
				messageCache.setWechatPaySupportVersionFlag(false);
				return false;
			} else if (StringUtils.isBlank(requestParams.payChannelType)) {
				// 当位设置支付渠道的时候，不作为错误的发生
				messageCache.setWechatPaySupportVersionFlag(false);
			}
		} else {
			messageCache.setWechatPaySupportVersionFlag(true);
		}
		//检测是否安装qq
		boolean qqPayInstalled = false;
		// Same object as PluginConfig.context, which was set at the start.
		packages = context.getPackageManager().getInstalledPackages(0);
		// Reuses the packages variable for a second scan, this time for the QQ package name, with
		// the same stop at the first match.
		for (int i = 0; i < packages.size(); i++) {
			if (packages.get(i).packageName
					.equalsIgnoreCase("com.tencent.mobileqq")) {
				qqPayInstalled = true;
				break;
			}
		}
		// Mirrors the WeChat install check, but only the QQ_PAY channel fails. It reports the same
		// PE007 code that a missing WeChat client uses.
		if (qqPayInstalled == false && messageCache.isCheckClient()) {
			if (TRANS_TYPE.QQ_PAY.getCode().equals(requestParams.payChannelType)) {
				new ToastBuilder(PluginConfig.context).setMessage("QQ客户端未安装")
						.setShortDuration().build().show();
				MerchantRouteManager.getInstance().callMerchantFail(
						BRAMELIO_ERROR_CODE.PE007.name(),
						BRAMELIO_ERROR_CODE.PE007.getErrorMsg());
				messageCache.setQqPayInstalledFlag(false);
				return false;
			} else if (StringUtils.isBlank(requestParams.payChannelType)) {
				// 当位设置支付渠道的时候，不作为错误的发生
				messageCache.setQqPayInstalledFlag(false);
			}
		} else {
			messageCache.setQqPayInstalledFlag(true);
		}
		// 检测QQ钱包支付版本是否支持
		if (!messageCache.isQqPaySupportVersion() && messageCache.isCheckClient()
				&& !PayEnvironmentChecker.isQqVersionSupported()) {
			// Only QQ_PAY fails on an unsupported QQ version, with PE008. A blank channel records
			// false and continues.
			if (TRANS_TYPE.QQ_PAY.getCode().equals(requestParams.payChannelType)) {
				new ToastBuilder(PluginConfig.context)
						.setMessage("该QQ版本不支持该支付方式").setShortDuration().build()
						.show();
				MerchantRouteManager.getInstance().callMerchantFail(
						BRAMELIO_ERROR_CODE.PE008.name(),
						BRAMELIO_ERROR_CODE.PE008.getErrorMsg());
				messageCache.setQqPaySupportVersionFlag(false);
				return false;
			} else if (StringUtils.isBlank(requestParams.payChannelType)) {
				// 当位设置支付渠道的时候，不作为错误的发生
				messageCache.setQqPaySupportVersionFlag(false);
			}
		} else {
			messageCache.setQqPaySupportVersionFlag(true);
		}
		// 检测微信插件支付版本是否支持
		if (messageCache.isWechatPluginPluginInstalled() && messageCache.isCheckClient()) {
			// Runs only when the cache reports the WeChat plugin as installed and client checks
			// are on. In every other case the flag is set to true, so this step never fails when
			// either condition is off.
			IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
			// The SDK's isWXAppSupportAPI answer decides the result. Only the WECHAT_PLUGIN_PAY
			// channel turns a false answer into PE008 and an early return.
			boolean isPaySupported = wxApi.isWXAppSupportAPI();
			if (!isPaySupported) {
				if (TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode().equals(
						requestParams.payChannelType)) {
					new ToastBuilder(PluginConfig.context)
							.setMessage("该微信客户端版本不支持该支付方式")
							.setShortDuration().build().show();
					MerchantRouteManager.getInstance().callMerchantFail(
							BRAMELIO_ERROR_CODE.PE008.name(),
							BRAMELIO_ERROR_CODE.PE008.getErrorMsg());
					messageCache.setWechatPluginPaySupportVersionFlag(false);
					return false;
				} else if (StringUtils.isBlank(requestParams.payChannelType)) {
					// 当位设置支付渠道的时候，不作为错误的发生
					messageCache.setWechatPluginPaySupportVersionFlag(false);
				}
			} else {
				messageCache.setWechatPluginPaySupportVersionFlag(true);
			}
		} else {
			messageCache.setWechatPluginPaySupportVersionFlag(true);
		}
		/**
		 * 加载动态库
		 */
		if (!messageCache.isSoLibraryLoaded()) {
			// A load is attempted only while the cached flag is false, so after one success later
			// calls skip it.
			if (!NativeLoader.getInstance().loadLibrary()) {
				new ToastBuilder(PluginConfig.context).setMessage("加载动态库失败")
						.setShortDuration().build().show();
				messageCache.setSoLibraryLoaded(false);
				return false;
			}
		}
		// Both paths that reach this line mean the library is available: an earlier cached load or
		// the one just made.
		messageCache.setSoLibraryLoaded(true);
		// 缓存RequestParams
		messageCache.setRequestParams(requestParams);
		// requestParams is stored in the cache only after every check has passed; each early
		// return above skips this store.
		return true;
	}

	/**
	 * 启动插件支付界面
	 * Call only after checkAndPrepare returned true; otherwise requestParams may be unset or
	 * stale. The signing string goes to PayMethodActivity under the key "PRE_SIGN_STR".
	 */
	public final void startPayActivity() {
		/**
		 * 生成待签名字符串,加签参数
		 */
		String preSignMsg = MerchantTools.generatePreSignMessage(requestParams);
		// PluginConfig.context here is whatever the last checkAndPrepare set after its init check
		// passed. If that call returned early, the context and the requestParams used for the
		// pre-sign message may come from different calls.
		Intent intent = new Intent(PluginConfig.context,
				PayMethodActivity.class);
		Bundle bundle = new Bundle();
		// The signing string is the only data passed to the activity. PayMethodActivity gets it
		// under this key rather than receiving requestParams itself.
		bundle.putString("PRE_SIGN_STR", preSignMsg);
		intent.putExtras(bundle);
		// 启动支付方式选择Activity
		PluginConfig.context.startActivity(intent);
	}
	
}
