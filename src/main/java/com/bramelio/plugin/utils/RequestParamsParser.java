/*
 * Builds a RequestParams from a form-style string. Each parsed key is matched by name to a
 * declared field, and the value is assigned by reflection. If a field cannot be written, or will
 * not take the value's type, it returns null rather than a partly filled object.
 */
package com.bramelio.plugin.utils;

import com.bramelio.plugin.manager.route.dto.RequestParams;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class RequestParamsParser {

    public static RequestParams parse(String source) {
        RequestParams params = new RequestParams();
        try {
            HashMap map = StringUtils.parseFormString(source, true);
            Field[] fields = params.getClass().getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                for (Object keySet : map.entrySet()) {
                    Map.Entry entry = (Map.Entry) keySet;
                    if (StringUtils.isEquals(fieldName, (String) entry.getKey())) {
                        // Keys that match no field are skipped. The value is stored as the parser
                        // returned it, so the field's type must accept that object.
                        field.set(params, entry.getValue());
                    }
                }
            }
        } catch (IllegalAccessException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
        return params;
    }
}
