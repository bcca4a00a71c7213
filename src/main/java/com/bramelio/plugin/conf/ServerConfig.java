/*
 * Holds the API base URL as a mutable static field.
 */
package com.bramelio.plugin.conf;

/**
 * API基地址配置：实例接口的每个请求（B001、B002、MQ001、SK001/SK003）都发往此地址
 */
public final class ServerConfig {
	public static String   baseUrl          = "https://api.payservice.example";

}
