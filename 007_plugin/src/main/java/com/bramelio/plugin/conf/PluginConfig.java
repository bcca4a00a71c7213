package com.bramelio.plugin.conf;

import android.content.Context;

import com.bramelio.plugin.settings.PluginSettings;

import java.util.ArrayList;

/**
 * 插件配置文件
 */
public final class PluginConfig {

    public static Context context = null;
    /**
     * 请求参数字段名列表
     */
    public static ArrayList reservedParams = new ArrayList();

    static {
        reservedParams.add("mhtOrderTimeOut");
        reservedParams.add("payChannelType");
        reservedParams.add("mhtReserved");
        reservedParams.add("consumerId");
        reservedParams.add("consumerName");
    }

    /**
     * 重置插件默认值
     */
    public static void resetDefaults() {
        PluginSettings.theme = "examplecorp";
        PluginSettings.allowedGenerateOrder = false;
        FlagConfig.debugEnabled = false;
    }

}
