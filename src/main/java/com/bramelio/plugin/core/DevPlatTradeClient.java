/*
 * Sends form-encoded requests to the trade server and parses the replies into maps. Each public
 * call appends a function code or extra fields to caller-supplied parameters and posts them
 * through postRequest. postRequest picks the online or test URL from PluginConfig, and the body
 * goes to PluginTools.parseResponse. A null body yields null or a map carrying a netDelay marker.
 * payByCard encrypts and signs the card details and, once the server accepts, hands off to
 * queryTradeResult, which polls queryTradeStatus up to four times two seconds apart.
 */
package com.bramelio.plugin.core;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.inner_plugin.prepay_plugin.crypto.CardEncryptor;
import com.bramelio.plugin.utils.HttpUtils;
import com.bramelio.plugin.utils.PluginTools;

import java.util.ArrayList;
import java.util.HashMap;

public class DevPlatTradeClient {
	
	/**
	 * 初始化插件
	 */
	public static HashMap initPlugin(String params) {
		// The caller's params must already be an ampersand-joined string, since funcode and
		// deviceType are appended with a leading ampersand; a null body from postRequest returns
		// null instead of a map.
		String _params = params + "&funcode=" + PluginConfig.initPluginFunCode
				+ "&deviceType=" + PluginConfig.phoneDeviceType;
		String resultStr = postRequest(_params);
		if(resultStr == null) {
			return null;
		}
		HashMap retMap = PluginTools.parseResponse(resultStr, true);
		return retMap;
	}
	
	/**
	 * 获取支付凭证
	 */
	public static HashMap getPayVouch(String params) {
		String _params = params + "&funcode=" + PluginConfig.getPayVouchFunCode;
		String resultStr = postRequest(_params);
		if(resultStr == null) {
			return null;
		}
		
		HashMap retMap = PluginTools.parseResponse(resultStr, true);
		return retMap;
	}

	/**
	 * 初始化话费卡支付插件
	 * @param payChannelType 支付渠道ID
	 */
	public static HashMap prepayInitPlugin(String params, String payChannelType) {
		// Builds params&funcode=<code>&payChannelType=<id>; as in the other calls, a null body
		// returns null.
		StringBuilder sb = new StringBuilder(params);
		sb.append("&funcode=").append(PluginConfig.prepayInitPluginFunCode).append("&");
		sb.append("payChannelType=").append(payChannelType);
		String task = sb.toString();
		String resultStr = postRequest(task);
		if(resultStr == null) {
			return null;
		}
		HashMap retMap = PluginTools.parseResponse(resultStr, true);
		return retMap;
	}

	/**
	 * 通过话费卡交易
	 */
	public static HashMap payByCard(String params, String cardType, String cardNo, String cardPwd, String cardFaceAmt, String appId, String mhtOrderNo) {
		
		HashMap serverRetMap;
		HashMap errMap = new HashMap();
		
		// The card fields form one plain query string that is both encrypted for transport and, in
		// plain form, signed.
		StringBuilder sb = new StringBuilder();
		sb.append("cardType=").append(cardType).append("&");
		sb.append("cardNo=").append(cardNo).append("&");
		sb.append("cardPwd=").append(cardPwd).append("&");
		sb.append("cardFaceAmt=").append(cardFaceAmt);
		
		// 加密payExtInfo，并生成sign
		String payExtInfoStr = CardEncryptor.encrypt(sb.toString());
		// The signature source is payExtInfo=<plain card string>&<md5 of pluginSecretKey>, so it
		// covers the plain text, not the encrypted payExtInfo sent with it.
		String mhtSignatureSrc = "payExtInfo=" + sb.toString()
				+ "&" + PluginTools.md5(PluginConfig.pluginSecretKey);
		String payExtInfoSignature = PluginTools.md5(mhtSignatureSrc);
		
		sb = new StringBuilder();
		sb.append(params).append("&");
		sb.append("payExtInfo=").append(payExtInfoStr).append("&");
		sb.append("payExtInfoSignature=").append(payExtInfoSignature);
		
		String task = sb.toString();
		String resultStr = postRequest(task);
		
	    // 处理返回结果
		if(resultStr == null) {
			// A fresh map tagged B002 with netDelay TRUE stands in for the missing server reply.
			errMap.put("funcode", "B002");
			errMap.put("netDelay", "TRUE");
			return errMap;
		}
		serverRetMap = PluginTools.parseResponse(resultStr, true);
		
		// Any responseCode other than A001 returns the parsed server map unchanged; a map without
		// responseCode throws NullPointerException here.
		if(!((String)serverRetMap.get("responseCode")).equals("A001")) {
			return serverRetMap;
		}
		
		
		// An interrupted wait tags the server map with B002 and netDelay instead of querying;
		// otherwise the status is polled with delay false.
		if(!delayTwoSeconds()) {
			serverRetMap.put("funcode", "B002");
			serverRetMap.put("netDelay", "TRUE");
			return serverRetMap;
		}
		
		HashMap mqResult = queryTradeResult(false, new HashMap(), appId, mhtOrderNo);
		return mqResult;
		
	}
	
	/**
	 * Returns the first status map at once when its transStatus is A001 or A002; otherwise it
	 * polls in up to four rounds and returns the latest map.
	 */
	public static HashMap queryTradeResult(boolean delay, HashMap transMap, String appId, String mhtOrderNo) {
		HashMap mqRetMap = queryTradeStatus(appId, mhtOrderNo);
		
		if (mqRetMap == null) {
			// A null first query forces the delay path, so an empty map replaces it and the null
			// is never read below.
			delay = true;//网络延时
		}
		if (delay) {
			mqRetMap = new HashMap();
		} else {
			if(((String)mqRetMap.get("transStatus")).equals("A001") ||((String)mqRetMap.get("transStatus")).equals("A002")){
				return mqRetMap;
			}
		}
		
		// 交易中，进入循环，进行查询
		int times = 0;
		String lastFlag = null;
		// Each round sets flag: continue when the current map already holds A001, delay when the
		// sleep is interrupted or the query returns null, break when the new status is A001 or
		// A002, continue otherwise. Example: a first status of A003, then A003, A003 and A002 runs
		// three rounds and returns the A002 map with delay false.
		while(times < 4) {
			String flag = new String();
			if (mqRetMap.containsKey("transStatus") && ((String)mqRetMap.get("transStatus")).equals("A001")) {
				flag = "continue";
			} else {
				if(!delayTwoSeconds()) {
					 flag = "delay";
				} else {
					HashMap statusMap = queryTradeStatus(appId, mhtOrderNo);
					if(statusMap == null) {
						 flag = "delay";
					} else {
						mqRetMap = statusMap;
						String transStatus = (String)statusMap.get("transStatus");
						if(!transStatus.equals("A004") 
								&&(transStatus.equals("A001") || transStatus.equals("A002"))) {
							 flag = "break";
						} else {
							 flag = "continue";
						}
					}
				}
			}
			lastFlag = flag;
			times++;
			if (flag.equals("continue")) {
				// delay reflects only the latest round, so a later successful query clears an
				// earlier network failure.
				delay = false;
				continue;
			} else if (flag.equals("delay")) {
				delay = true;
				continue;
			} else if (flag.equals("break")) {
				delay = false;
				break;
			}
		}
		//-- 循环检查结束
		
		//-- 未查询或最后一次查询网络异常时，标记为网络延时
		if (lastFlag == null) {
			// When the last round failed to reach the server, the map, which may still hold an
			// earlier status, gains funcode MQ001 and netDelay TRUE.
			mqRetMap.put("funcode", "MQ001");
			mqRetMap.put("netDelay", "TRUE");
			return mqRetMap;
		} else if (delay) {
			mqRetMap.put("funcode", "MQ001");
			mqRetMap.put("netDelay", "TRUE");
			return mqRetMap;
		}
		return mqRetMap;
	}
	
	/**
	 * 查询交易状态
	 */
	public static HashMap queryTradeStatus(String appId, String mhtOrderNo) {
		// sb already ends with an ampersand, so the signature source reads
		// ...mhtOrderNo=<no>&&<md5 of key>; mhtSignature and mhtSignType are appended after
		// signing.
		StringBuilder sb = new StringBuilder();
		sb.append("appId=").append(appId).append("&");
		sb.append("funcode=MQ001&");
		sb.append("mhtCharset=UTF-8&");
		sb.append("mhtOrderNo=").append(mhtOrderNo).append("&");

		String signatureSrc = sb.toString() + "&" + PluginTools.md5(PluginConfig.pluginSecretKey);
		String signature = PluginTools.md5(signatureSrc);
		
		sb.append("mhtSignature=").append(signature).append("&");
		sb.append("mhtSignType=").append("MD5");
		
		String mq = sb.toString();
		String mqResultStr = postRequest(mq);
		
		if(mqResultStr == null) {
			return null;
		}
		HashMap mqRetMap = PluginTools.parseResponse(mqResultStr, true);
		return mqRetMap;
	}
	
	/**
	 * 延迟2秒
	 * @return 被中断时返回false
	 */
	private static Boolean delayTwoSeconds() {
		// Blocks the calling thread for two seconds, which is why each poll in queryTradeResult
		// takes at least that long; an interruption returns false.
		boolean netDelay = false;
    	try{
    		Thread.sleep(2000);
        }catch (InterruptedException e) {
    		netDelay = true;
        }
    	if (netDelay) {
    		return false;
    	} else {
    		return true;
    	}
	}
	
	private static String postRequest(String params) {
		String serverUrl;
		// useOnlineServer is read on every call, so changing it affects the next request.
		if (PluginConfig.useOnlineServer) {
			serverUrl = PluginConfig.devPlatTradeServerUrl;
		} else {
			serverUrl = PluginConfig.devPlatTradeServerUrlTest;
		}
		return HttpUtils.post(serverUrl, params);
	}
	
	/**
	 * Splits the body into records by the configured divider, then each record on the pipe into
	 * five fields keyed in the order of orders. For example, a record A|B|r1|r2|50 maps the
	 * card-code key to A and the face-amount key to 50. A record with fewer than five fields
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static ArrayList parseCardList(String responseBody) {
		String[] orders = new String[]{PluginConfig.prepayInitPluginCardCode,
				PluginConfig.prepayInitPluginCardName,
				PluginConfig.prepayInitPluginCardNoRule,
				PluginConfig.prepayInitPluginCardPwdRule,
				PluginConfig.prepayInitPluginCardFaceAmt};
		ArrayList cardList = new ArrayList();
		
		String[] cardStr = responseBody.split(PluginConfig.prepayPluginIniCardsMsgDivision );
		for(int i = 0; i < cardStr.length; i++) {
		
			String[] iniStr = cardStr[i].split("\\|");
			
			HashMap aCardHM = new HashMap();
			aCardHM.put(orders[0], iniStr[0]);
			aCardHM.put(orders[1], iniStr[1]);
			aCardHM.put(orders[2], iniStr[2]);
			aCardHM.put(orders[3], iniStr[3]);
			aCardHM.put(orders[4], iniStr[4]);
			
			cardList.add(aCardHM);
		}
		return cardList;
	}
}
