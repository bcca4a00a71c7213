/*
 * URL-encodes strings as UTF-8 and builds the pre-sign string for the merchant request parameters.
 * It records in MessageCache that the pre-sign tool was used and whether every required parameter
 * was present.
 */
package com.bramelio.plugin.utils;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.dto.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MerchantTools {
    public static String urlEncode(String str) {
        try {
            // Java guarantees UTF-8 support, so the null return is reached only if the charset
            // lookup fails.
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            return null;
        }
    }

    /**
     * Returns the sorted key=value string from SignatureUtils. It returns null when any field
     * outside the exempt list is empty, and in that case the addMustRequestParams flag ends false.
     * mhtSignType and mhtSignature are exempt here along with PluginConfig.reservedParams.
     */
    public static String generatePreSignMessage(RequestParams requestParams) {
        String string = null;
        MessageCache.getInstance().setUsePreSignToolsFlag(true);
        // A copy of the shared PluginConfig list, so the two names added here stay out of it.
        ArrayList<String> reservedWords = new ArrayList<String>(PluginConfig.reservedParams);
        reservedWords.add("mhtSignType");
        reservedWords.add("mhtSignature");
        String string2 = SignatureUtils.buildSignString(requestParams, reservedWords);
        if (string2 == null) {
            MessageCache.getInstance().setAddMustRequestParamsFlag(false);
        } else {
            string = string2;
            MessageCache.getInstance().setAddMustRequestParamsFlag(true);
        }
        if (string == null) {
            MessageCache.getInstance().setAddMustRequestParamsFlag(false);
            return string;
        }
        MessageCache.getInstance().setAddMustRequestParamsFlag(true);
        return string;
    }

}
