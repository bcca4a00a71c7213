/*
 * Builds form-encoded request bodies for the voucher, trade-query and SK query function codes by
 * filling a key-value map and passing it to StringUtils.createFormString. The instance methods
 * share one params map on the single instance: each clears it, fills it and serializes it, so
 * calls must not overlap. The trade query also adds an MD5 signature over the fields put before
 * it, joined by "&" with the MD5 of the merchant key.
 */
package com.bramelio.plugin.manager.request;

import com.bramelio.plugin.conf.KeyConfig;
import com.bramelio.plugin.conf.code.FUNCODE_CODE;
import com.bramelio.plugin.utils.NativeUtils;
import com.bramelio.plugin.utils.StringUtils;

import java.util.HashMap;

/**
 * def：请求报文管理器，生产对应请求的参数MAP，并生成请求字符串
 */
public final class RequestBuilder
{
  /**
   * Shared by every instance method. Each call clears it first, so keys from an earlier request
   * never leak into the next body.
   */
  private HashMap params = new HashMap(13);

  private RequestBuilder()
  {
  }

  /**
   * def：静态内部类方式单例模式
   */
  public static RequestBuilder getInstance()
  {
    // Initializing the holder class on first call creates the one instance.
    return RequestBuilderHolder.instance;
  }

  /**
   * def：凭证请求方法
   */
  public final String buildVoucherRequest(final String appId, final String nowPayOrderNo,
      final String orderSysReserveSign, final String payChannelType) {
    // Without this clear, keys such as mhtSignature from an earlier query would be sent with the
    // voucher request.
    this.params.clear();
    this.params.put("funcode", FUNCODE_CODE.VOUCHER_GET.getFuncode());
    this.params.put("appId", appId);
    this.params.put("nowPayOrderNo", nowPayOrderNo);
    this.params.put("orderSysReserveSign", orderSysReserveSign);
    this.params.put("payChannelType", payChannelType);
    this.params.put("deviceType", "01");
    return StringUtils.createFormString(this.params, false, false);
  }

  public final String buildQueryRequest(final String appId, final String mhtOrderNo) {
    this.params.clear();
    this.params.put("funcode", FUNCODE_CODE.QUERY_TRADE_RESULT.getFuncode());
    this.params.put("appId", appId);
    this.params.put("mhtOrderNo", mhtOrderNo);
    this.params.put("mhtCharset", "UTF-8");
    // 签名：md5(已有参数的表单串 + "&" + md5(密钥))
    this.params.put("mhtSignature", NativeUtils.md5(String.valueOf(
        StringUtils.createFormString(this.params, true, false)) + "&" + NativeUtils.md5(KeyConfig.merchantKey)));
    // The sign type is added after the signature, so it is not part of the signed string.
    this.params.put("mhtSignType", "MD5");
    // The final body holds the four input fields plus mhtSignature and mhtSignType.
    return StringUtils.createFormString(this.params, false, false);
  }

  /**
   * SK003 查询报文
   */
  public static String packQuerySkResult(String userId, String appId) {
    // Builds its own local map, so this static method never touches the shared params.
    HashMap form = new HashMap(3);
    form.put("funcode", FUNCODE_CODE.QUERY_SK001_RESULT.getFuncode());
    form.put("appId", appId);
    form.put("userId", userId);
    return StringUtils.createFormString(form, false, false);
  }

  /**
   * Builds the same map as buildVoucherRequest, key for key, so both return the same body for the
   * same input.
   */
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
    // The signature input is the form string of the four fields put so far: funcode, appId,
    // mhtOrderNo and mhtCharset.
    String str = StringUtils.createFormString(this.params, true, false);
    localHashMap.put("mhtSignature", NativeUtils.md5(new StringBuilder(String.valueOf(str)).append("&").append(NativeUtils.md5(KeyConfig.merchantKey)).toString()));
    this.params.put("mhtSignType", "MD5");
    return StringUtils.createFormString(this.params, false, false);
  }

  /**
   * Package-private so RequestBuilderHolder can create the instance. It only delegates to the
   * private constructor.
   */
  RequestBuilder(byte marker)
  {
    this();
  }
}
