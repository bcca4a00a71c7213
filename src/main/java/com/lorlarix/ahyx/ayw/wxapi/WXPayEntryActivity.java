package com.lorlarix.ahyx.ayw.wxapi;

import com.bramelio.plugin.inner_plugin.wechatpg.activity.WXPayActivity;

/**
 * The app's screen for WeChat pay: the pay plugin starts it with the voucher, and WeChat, which
 * looks for <app package>.wxapi.WXPayEntryActivity, sends its pay result back to it.
 */
public class WXPayEntryActivity extends WXPayActivity {
}
