/*
 * Process-wide store of payment-session state. It holds flags for which payment plugins and client
 * apps are installed or supported, initialization and permission flags, the current order number,
 * reserve sign and request params, and the merchant's result receiver and activity. One instance
 * is shared through getInstance, which returns the object created by MessageCacheHolder, and
 * callers read and write it through plain getters and setters. Many setters return this so calls
 * can be chained, while others return void. clearAll drops only the per-order values and leaves
 * every flag and the merchant callback in place.
 */
package com.bramelio.plugin.manager.cache;

import android.app.Activity;

import com.bramelio.plugin.manager.route.dto.RequestParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.plugin.view.BramelioLoading;

public class MessageCache
{
  private boolean mainThread = false;

  private boolean usePreSignTools = false;

  private boolean addAllPermission = false;

  private boolean addMustRequestParams = false;

  private boolean inited = false;

  private boolean legalPayChannelType = false;

  /**
   * Plugin-installed flags start true, so each plugin counts as present until a caller clears its
   * flag.
   */
  private boolean alipayPluginInstalled = true;

  private boolean baiduPayPluginInstalled = true;

  private boolean qqPayPluginInstalled = true;

  private boolean upmpPayPluginInstalled = true;

  private boolean wechatWapPluginInstalled = true;

  private boolean wechatPluginPluginInstalled = true;

  private boolean viewPluginInstalled = true;

  private boolean pluginStarted = false;

  private boolean wechatPaySupportVersion = false;

  private boolean wechatInstalled = false;

  private boolean qqPaySupportVersion = false;

  private boolean qqPayInstalled = false;

  private boolean wechatPluginPaySupportVersion = false;

  private boolean soLibraryLoaded = false;

  /**
   * Per-order values; clearAll resets all three to null.
   */
  private String nowPayOrderNo = null;

  private String orderSysReserveSign = null;

  private RequestParams requestParams = null;

  /**
   * The merchant's result receiver and activity are not touched by clearAll, so they persist
   * across orders until they are replaced.
   */
  private ReceivePayResult merchantCallResultReceive;
  private Activity merchantCallResultActivity;

  /**
   * These are final with initializers, so isCheckClient always returns true and
   * getInnerActivityTheme always returns 0.
   */
  private final boolean checkClient = true;

  private final int innerActivityTheme = 0;

  private final BramelioLoading mhtLoading = null;

  private Activity pluginActivity = null;

  /**
   * Package-private, so code outside this package gets the shared instance through getInstance
   * rather than building its own; MessageCacheHolder calls this.
   */
  MessageCache()
  {
  }

  /**
   * Returns the same object on every call, because the holder's static initializer creates it once
   * when MessageCacheHolder is first loaded.
   */
  public static MessageCache getInstance()
  {
    return MessageCacheHolder.instance;
  }

  public boolean isWechatPluginPaySupportVersion()
  {
    return wechatPluginPaySupportVersion;
  }

  public void setWechatPluginPaySupportVersionFlag(boolean wechatPluginPaySupportVersion)
  {
    this.wechatPluginPaySupportVersion = wechatPluginPaySupportVersion;
  }

  public boolean isUsePreSignTools()
  {
    return usePreSignTools;
  }

  public void setUsePreSignToolsFlag(boolean usePreSignTools)
  {
    this.usePreSignTools = usePreSignTools;
  }

  public boolean isAlipayPluginInstalled()
  {
    return alipayPluginInstalled;
  }

  public void setAlipayPluginInstalledFlag(boolean alipayPluginInstalled)
  {
    this.alipayPluginInstalled = alipayPluginInstalled;
  }

  public boolean isBaiduPayPluginInstalled()
  {
    return baiduPayPluginInstalled;
  }

  public void setBaiduPayPluginInstalledFlag(boolean baiduPayPluginInstalled)
  {
    this.baiduPayPluginInstalled = baiduPayPluginInstalled;
  }

  public boolean isQqPayPluginInstalled()
  {
    return qqPayPluginInstalled;
  }

  public void setQqPayPluginInstalledFlag(boolean qqPayPluginInstalled)
  {
    this.qqPayPluginInstalled = qqPayPluginInstalled;
  }

  /**
   * Version support is kept apart from isQqPayInstalled: one flag records support and the other
   * records installation, and each has its own setter.
   */
  public boolean isQqPaySupportVersion()
  {
    return qqPaySupportVersion;
  }

  public void setUpmpPayPluginInstalledFlag(boolean upmpPayPluginInstalled)
  {
    this.upmpPayPluginInstalled = upmpPayPluginInstalled;
  }

  public boolean isUpmpPayPluginInstalled()
  {
    return upmpPayPluginInstalled;
  }

  public boolean isWechatWapPluginInstalled()
  {
    return wechatWapPluginInstalled;
  }

  public void setWechatWapPluginInstalledFlag(boolean wechatWapPluginInstalled)
  {
    this.wechatWapPluginInstalled = wechatWapPluginInstalled;
  }



  public boolean isWechatPluginPluginInstalled()
  {
    return wechatPluginPluginInstalled;
  }

  public void setWechatPluginPluginInstalledFlag(boolean wechatPluginPluginInstalled)
  {
    this.wechatPluginPluginInstalled = wechatPluginPluginInstalled;
  }

  public boolean isQqPayInstalled()
  {
    return qqPayInstalled;
  }

  public void setQqPaySupportVersionFlag(boolean paramBoolean)
  {
    this.qqPaySupportVersion = paramBoolean;
  }

  public void setQqPayInstalledFlag(boolean qqPayInstalled)
  {
    this.qqPayInstalled = qqPayInstalled;
  }

  public boolean isSoLibraryLoaded()
  {
    return soLibraryLoaded;
  }

  public void setSoLibraryLoaded(boolean paramBoolean)
  {
    this.soLibraryLoaded = paramBoolean;
  }

  public ReceivePayResult getMerchantCallResultReceive()
  {
    return merchantCallResultReceive;
  }

  /**
   * Returns this so the receiver and activity can be set in one chain, for example
   * getInstance().setMerchantCallResultReceive(r).setMerchantCallResultActivity(a).
   */
  public MessageCache setMerchantCallResultReceive(ReceivePayResult paramReceivePayResult)
  {
    this.merchantCallResultReceive = paramReceivePayResult;
    return this;
  }

  public Activity getMerchantCallResultActivity()
  {
    return this.merchantCallResultActivity;
  }

  public MessageCache setMerchantCallResultActivity(Activity merchantCallResultActivity)
  {
    this.merchantCallResultActivity = merchantCallResultActivity;
    return this;
  }

  public boolean isWechatInstalled()
  {
    return this.wechatInstalled;
  }

  public void setWechatInstalledFlag(boolean wechatInstalled)
  {
    this.wechatInstalled = wechatInstalled;
  }

  public String getNowPayOrderNo()
  {
    return nowPayOrderNo;
  }

  /**
   * Chainable like the other fluent setters; passing null clears the current order number the same
   * way clearAll does.
   */
  public MessageCache setNowPayOrderNo(String nowPayOrderNo)
  {
    this.nowPayOrderNo = nowPayOrderNo;
    return this;
  }

  public String getOrderSysReserveSign()
  {
    return orderSysReserveSign;
  }

  public MessageCache setOrderSysReserveSign(String orderSysReserveSign)
  {
    this.orderSysReserveSign = orderSysReserveSign;
    return this;
  }

  public boolean isWechatPaySupportVersion()
  {
    return wechatPaySupportVersion;
  }

  public MessageCache setWechatPaySupportVersionFlag(boolean wechatPaySupportVersion)
  {
    this.wechatPaySupportVersion = wechatPaySupportVersion;
    return this;
  }

  /**
   * Returns whatever value the caller last stored; the class itself does not check which thread it
   * runs on.
   */
  public boolean isMainThread()
  {
    return mainThread;
  }

  public MessageCache setMainThreadFlag(boolean mainThread)
  {
    this.mainThread = mainThread;
    return this;
  }

  public boolean isAddAllPermission()
  {
    return addAllPermission;
  }

  public MessageCache setAddAllPermissionFlag(boolean addAllPermission)
  {
    this.addAllPermission = addAllPermission;
    return this;
  }

  public boolean isAddMustRequestParams()
  {
    return addMustRequestParams;
  }

  public MessageCache setAddMustRequestParamsFlag(boolean addMustRequestParams)
  {
    this.addMustRequestParams = addMustRequestParams;
    return this;
  }

  /**
   * Nothing in this class sets the init flag, so it stays false until a caller passes true to
   * setInitedFlag.
   */
  public boolean isInited()
  {
    return inited;
  }

  public MessageCache setInitedFlag(boolean inited)
  {
    this.inited = inited;
    return this;
  }

  public boolean isLegalPayChannelType()
  {
    return legalPayChannelType;
  }

  public MessageCache setLegalPayChannelTypeFlag(boolean legalPayChannelType)
  {
    this.legalPayChannelType = legalPayChannelType;
    return this;
  }

  public RequestParams getRequestParams()
  {
    return requestParams;
  }

  /**
   * Unlike most of the setters here, this returns void, so it cannot be chained.
   */
  public void setRequestParams(RequestParams paramRequestParams)
  {
    this.requestParams = paramRequestParams;
  }

  public boolean isViewPluginInstalled()
  {
    return this.viewPluginInstalled;
  }

  public void setViewPluginInstalled(boolean viewPluginInstalled)
  {
    this.viewPluginInstalled = viewPluginInstalled;
  }

  public boolean isPluginStarted()
  {
    return pluginStarted;
  }

  public void setPluginStarted(boolean pluginStarted)
  {
    this.pluginStarted = pluginStarted;
  }

  public boolean isCheckClient()
  {
    return checkClient;
  }

  public int getInnerActivityTheme()
  {
    return innerActivityTheme;
  }

  public BramelioLoading getMhtLoading()
  {
    return mhtLoading;
  }

  public void setPluginActivity(Activity pluginActivity)
  {
    this.pluginActivity = pluginActivity;
  }

  /**
   * Resets the order number, reserve sign and request params for a new payment; the flags, the
   * merchant callbacks and the plugin activity are kept.
   */
  public void clearAll()
  {
    this.nowPayOrderNo = null;

    this.orderSysReserveSign = null;

    this.requestParams = null;
    
    // System.gc only asks the JVM to collect; collection may happen later or not at all, and
    // clearAll does not wait for it.
    System.gc();
  }
}
