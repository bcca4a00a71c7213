package com.bramelio.plugin.manager.request;

import com.bramelio.plugin.conf.KeyConfig;
import com.bramelio.plugin.conf.code.FUNCODE_CODE;
import com.bramelio.plugin.utils.NativeUtils;
import com.bramelio.plugin.utils.StringUtils;

import java.util.HashMap;

public final class RequestBuilder
{
  private HashMap params = new HashMap(13);

  private RequestBuilder()
  {
  }

  public static RequestBuilder getInstance()
  {
    return RequestBuilderHolder.instance;
  }

  public final String buildVoucherGetForm(String appId, String nowPayOrderNo, String orderSysReserveSign, String payChannelType)
  {
    this.params.clear();
    this.params.put("funcode", FUNCODE_CODE.VOUCHER_GET.getFuncode());
    this.params.put("appId", appId);
    this.params.put("nowPayOrderNo", nowPayOrderNo);
    this.params.put("orderSysReserveSign", orderSysReserveSign);
    this.params.put("payChannelType", payChannelType);
    this.params.put("deviceType", "01");
    return StringUtils.createFormString(this.params, false, false);
  }


  public final String buildQueryTradeResultForm(String appId, String mhtOrderNo)
  {
    this.params.clear();
    this.params.put("funcode", FUNCODE_CODE.QUERY_TRADE_RESULT.getFuncode());
    this.params.put("appId", appId);
    this.params.put("mhtOrderNo", mhtOrderNo);
    this.params.put("mhtCharset", "UTF-8");
    HashMap localHashMap = this.params;
    String str = StringUtils.createFormString(this.params, true, false);
    localHashMap.put("mhtSignature", NativeUtils.md5(new StringBuilder(String.valueOf(str)).append("&").append(NativeUtils.md5(KeyConfig.merchantKey)).toString()));
    this.params.put("mhtSignType", "MD5");
    return StringUtils.createFormString(this.params, false, false);
  }

  RequestBuilder(byte marker)
  {
    this();
  }
}
