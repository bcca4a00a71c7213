/*
 * Reads string parameters from a map supplied by the caller.
 */
package com.torvedor.ysdk_af.utils;

import java.util.Map;

/**
 * developer_config.properties 中的SDK参数
 */
public class SDKParams {
	private Map<String, String> configs;

	public SDKParams(Map<String, String> configs) {
		this.configs = configs;
	}

	public String getString(String key) {
		// A key that is not in the map gives null, and a null map makes this throw.
		return configs.get(key);
	}
}
