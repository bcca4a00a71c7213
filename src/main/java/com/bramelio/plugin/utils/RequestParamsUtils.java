/*
 * Turns a URL-encoded form string into a RequestParams. StringUtils.parseFormString decodes the
 * string, and reflection copies each value into the declared field of the same name. Keys with no
 * matching field are ignored, and fields with no key keep their defaults.
 */
package com.bramelio.plugin.utils;

import com.bramelio.plugin.manager.route.dto.RequestParams;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class RequestParamsUtils {

    public static RequestParams parseRequestParams(String string) {
        try {
            RequestParams requestParams = new RequestParams();
            HashMap<String, String> hashMap = StringUtils.parseFormString(string, true);
            Field[] fieldArray = RequestParams.class.getDeclaredFields();
            // Every matched field must be accessible and accept a String; otherwise the whole
            // parse returns null, not a partial object.
            for (Field field : fieldArray) {
                String string2 = field.getName();
                for (Map.Entry entry : hashMap.entrySet()) {
                    if (!StringUtils.isEquals(string2, (String) entry.getKey())) continue;
                    field.set(requestParams, entry.getValue());
                }
            }
            return requestParams;
        } catch (IllegalArgumentException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
