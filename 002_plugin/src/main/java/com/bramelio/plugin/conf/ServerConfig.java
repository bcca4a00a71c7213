package com.bramelio.plugin.conf;

public final class ServerConfig {
	/**
	 * Public and non-final, so any code can replace this base address at runtime.
	 */
	public static String   baseUrl          = "https://api.payservice.example";

}
