package com.bramelio.plugin.conf;

/**
 * API基地址配置
 */
public final class ApiUrlConfig {

    public static String apiBaseUrl = "http://api.examplecorp.example";

}
