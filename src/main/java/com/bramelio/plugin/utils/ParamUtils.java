/*
 * Copies RequestParams fields into a JSONObject by reflection, keyed by field name.
 */
package com.bramelio.plugin.utils;

import com.bramelio.plugin.manager.route.dto.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * 支付参数与 JSON 的转换
 */
public final class ParamUtils {

	/**
	 * 把 RequestParams 的非空字段按字段名放入 JSON 对象
	 */
	public static void fillJsonObject(RequestParams params, JSONObject json) {
		try {
			for (Field field : RequestParams.class.getDeclaredFields()) {
				// An IllegalAccessException or JSONException ends the whole loop silently, keeping
				// the fields already put; null values are skipped.
				Object value = field.get(params);
				if (value != null) {
					json.put(field.getName(), value);
				}
			}
		} catch (IllegalAccessException e) {
		} catch (JSONException e) {
		}
	}
}
