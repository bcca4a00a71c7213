/*
 * Validates a payment request and records each check's outcome in the shared MessageCache
 * singleton before payment starts. startPay resets PluginConfig and clears the cache, then runs
 * its checks in a fixed order: initialisation, main thread, permissions, required parameters,
 * channel sub-package, view part, client apps and native library. The first check that fails shows
 * a toast or reports a failure through MerchantRouteManager, or both, and returns false.
 * launchPreSignActivity reads the requestParams that startPay stores and needs
 * PluginConfig.context, which startPay sets.
 */
package com.bramelio.plugin.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bramelio.plugin.base.BasePayHandler;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.env.PayEnvironmentChecker;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.manager.nativelib.NativeLibraryLoader;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.manager.route.dto.RequestParams;
import com.bramelio.plugin.presenter.PayMethodActivity;
import com.bramelio.plugin.utils.MerchantTools;
import com.bramelio.plugin.utils.PackageUtils;
import com.bramelio.plugin.utils.RequestParamsParser;
import com.bramelio.plugin.utils.StringUtils;
import com.bramelio.plugin.view.toast.ToastBuilder;

public final class PayLauncher
  extends BasePayHandler
{
  /**
   * Returns true only when every check passes. Each failing check returns false at once, so the
   * flags for the checks after it are not set in this call.
   */
  public final boolean startPay(Context context, Object payInfo)
  {
    PluginConfig.resetDefaults();
    PayEnvironmentChecker checker = PayEnvironmentChecker.getInstance();
    MessageCache messageCache = MessageCache.getInstance();
    messageCache.clearAll();
    // The context is assigned before any check because every toast below is built from
    // PluginConfig.context.
    PluginConfig.context = context;
    if (!messageCache.isInited())
    {
      new ToastBuilder(PluginConfig.context).setMessage("请先调用插件初始化方法").setShortDuration().build().show();
      return false;
    }
    // When the cached flag is already true, the thread-name check is skipped. A failing check
    // stores false and ends the call, so the check runs again next time.
    if (!messageCache.isMainThread())
    {
      if (!Thread.currentThread().getName().equalsIgnoreCase("main"))
      {
        new ToastBuilder(PluginConfig.context).setMessage("请传入请在主线程调用插件").setShortDuration().build().show();
        messageCache.setMainThreadFlag(false);
        return false;
      }
      messageCache.setMainThreadFlag(true);
    }
    // Permissions are cached the same way as the thread check: true skips the check, and a failure
    // stores false.
    if (!messageCache.isAddAllPermission())
    {
      if (!checker.hasRequiredPermissions(context))
      {
        new ToastBuilder(PluginConfig.context).setMessage("请传入请在AndroidManifest中添加所需权限").setShortDuration().build().show();
        messageCache.setAddAllPermissionFlag(false);
        return false;
      }
      messageCache.setAddAllPermissionFlag(true);
    }
    // With pre-sign tools in use, the required fields are confirmed only through the
    // isAddMustRequestParams flag. Without them, the field-by-field check below runs instead.
    if ((messageCache.isUsePreSignTools()) && (!messageCache.isAddMustRequestParams()))
    {
      new ToastBuilder(PluginConfig.context).setMessage("请传入必传参数后重试").setShortDuration().build().show();
      return false;
    }
    // A String is parsed, and a result with a blank mhtOrderAmt counts as a failure, just like
    // null. A RequestParams object is used as it is.
    if (payInfo instanceof String)
    {
      this.requestParams = RequestParamsParser.parse((String)payInfo);
      if ((this.requestParams == null) || (StringUtils.isBlank(this.requestParams.mhtOrderAmt)))
      {
        new ToastBuilder(PluginConfig.context).setMessage("支付信息解析失败").setShortDuration().build().show();
        return false;
      }
    }
    if (payInfo instanceof RequestParams) {
      this.requestParams = ((RequestParams)payInfo);
    }
    if (!messageCache.isUsePreSignTools())
    {
      RequestParams params = this.requestParams;
      // All ten fields must be non-blank. For example, a request with only mhtOrderDetail blank
      // fails here even though every other field is set.
      if ((StringUtils.isBlank(params.appId)) || (StringUtils.isBlank(params.mhtOrderNo)) || (StringUtils.isBlank(params.mhtOrderName)) || (StringUtils.isBlank(params.mhtOrderType)) || (StringUtils.isBlank(params.mhtCurrencyType)) || (StringUtils.isBlank(params.mhtOrderAmt)) || (StringUtils.isBlank(params.mhtOrderDetail)) || (StringUtils.isBlank(params.mhtOrderStartTime)) || (StringUtils.isBlank(params.notifyUrl)) || (StringUtils.isBlank(params.mhtCharset)))
      {
        new ToastBuilder(PluginConfig.context).setMessage("请传入必传参数后重试").setShortDuration().build().show();
        return false;
      }
    }
    if (!PayEnvironmentChecker.isPayTypeAvailable(this.requestParams.payChannelType))
    {
      new ToastBuilder(PluginConfig.context).setMessage("未添加该支付渠道子包").setShortDuration().build().show();
      MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE012.name(), BRAMELIO_ERROR_CODE.PE012.getErrorMsg());
      return false;
    }
    // A blank payChannelType is accepted only when the view part is present. Otherwise PE013 goes
    // to the merchant callback.
    if ((!PayEnvironmentChecker.hasViewPart()) && (StringUtils.isBlank(this.requestParams.payChannelType)))
    {
      new ToastBuilder(PluginConfig.context).setMessage("请添加视图控件子包/或传入非空支付渠道标识").setShortDuration().build().show();
      MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE013.name(), BRAMELIO_ERROR_CODE.PE013.getErrorMsg());
      return false;
    }
    // With client checking on and a null version name, WECHAT_WAP_PAY or WECHAT_PLUGIN_PAY fails
    // with PE007 and shows no toast. A blank channel only clears the installed flag and goes on,
    // and any other channel leaves the flag as it was. With checking off, the flag is set true
    // regardless.
    if ((PackageUtils.getVersionName(PluginConfig.context, "com.tencent.mm") == null) && (messageCache.isCheckClient()))
    {
      if ((TRANS_TYPE.WECHAT_WAP_PAY.getCode().equals(this.requestParams.payChannelType)) || (TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode().equals(this.requestParams.payChannelType)))
      {
        MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE007.name(), BRAMELIO_ERROR_CODE.PE007.getErrorMsg());
        messageCache.setWechatInstalledFlag(false);
        return false;
      }
      if (StringUtils.isBlank(this.requestParams.payChannelType)) {
        messageCache.setWechatInstalledFlag(false);
      }
    }
    else
    {
      messageCache.setWechatInstalledFlag(true);
    }
    messageCache.setWechatPaySupportVersionFlag(true);
    // This mirrors the check above for QQ_PAY, except that this failure also shows a toast before
    // reporting PE007.
    if ((PackageUtils.getVersionName(context, "com.tencent.mobileqq") == null) && (messageCache.isCheckClient()))
    {
      if (TRANS_TYPE.QQ_PAY.getCode().equals(this.requestParams.payChannelType))
      {
        new ToastBuilder(PluginConfig.context).setMessage("QQ客户端未安装").setShortDuration().build().show();
        MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE007.name(), BRAMELIO_ERROR_CODE.PE007.getErrorMsg());
        messageCache.setQqPayInstalledFlag(false);
        return false;
      }
      if (StringUtils.isBlank(this.requestParams.payChannelType)) {
        messageCache.setQqPayInstalledFlag(false);
      }
    }
    else
    {
      messageCache.setQqPayInstalledFlag(true);
    }
    messageCache.setQqPaySupportVersionFlag(true);
    messageCache.setWechatPluginPaySupportVersionFlag(true);
    // The native library loads only while the cached flag is false. A failed load ends the call,
    // and a successful one falls through and is marked loaded.
    if (!messageCache.isSoLibraryLoaded())
    {
      NativeLibraryLoader.getInstance();
      if (!NativeLibraryLoader.loadNativeLibrary())
      {
        new ToastBuilder(PluginConfig.context).setMessage("加载动态库失败").setShortDuration().build().show();
        messageCache.setSoLibraryLoaded(false);
        return false;
      }
    }
    messageCache.setSoLibraryLoaded(true);
    // The request reaches the shared cache only after every check above has passed.
    messageCache.setRequestParams(this.requestParams);
    if (TRANS_TYPE.WECHAT_WAP_PAY.getCode().equals(this.requestParams.payChannelType)) {
      context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
    }
    return true;
  }
  
  /**
   * Builds the pre-sign string from requestParams and starts PayMethodActivity with it under the
   * PRE_SIGN_STR extra, using the context that startPay stored.
   */
  public final void launchPreSignActivity()
  {
    String preSignStr = MerchantTools.generatePreSignMessage(this.requestParams);
    Intent intent = new Intent(PluginConfig.context, PayMethodActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("PRE_SIGN_STR", preSignStr);
    intent.putExtras(bundle);
    PluginConfig.context.startActivity(intent);
  }
  
  /**
   * Left empty, so task results delivered to this handler are ignored.
   */
  @Override
  public final void modelCallBack(TaskMessage message) {}
}
