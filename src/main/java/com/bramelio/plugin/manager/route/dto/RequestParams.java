/*
 * Carries a merchant's payment order as plain public String fields. Being Serializable, it can be
 * put into an Intent or a Bundle.
 */
package com.bramelio.plugin.manager.route.dto;

import java.io.Serializable;

/**
 * 商户支付参数：只含 String 字段（按字段名反射读写，见 SignatureUtils / RequestParamsUtils）
 */
public class RequestParams implements Serializable {
	public String appId;
	public String mhtOrderNo;
	public String mhtOrderName;
	public String mhtOrderType;
	public String mhtCurrencyType;
	/**
	 * The amount is kept as a string, and this class does no parsing or range check on it.
	 */
	public String mhtOrderAmt;
	public String mhtOrderDetail;
	public String mhtOrderTimeOut;
	public String mhtOrderStartTime;
	public String notifyUrl;
	public String mhtCharset;
	public String payChannelType;
	public String mhtReserved;
	public String consumerId;
	public String consumerName;
	public String mhtSignType;
	public String mhtSignature;
}
