/*
 * Static helpers for SDKCore. They read manifest meta-data and an asset properties file into
 * SDKParams, and they complete login by sending the SDK's user ids to the server and storing the
 * returned token and puid. They also time out the pay progress dialog. handleLoginResult writes
 * into the caller's netMap, which later pay requests read for puid.
 */
package com.torvedor.ysdk_af.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.dratedex.middleware.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class SDKTools {
	private static final String developerName = "developer_config.properties";

	/**
	 * 获取AndroidManifest中的meta-data值
	 *
	 * @param ctx
	 *            上下文的实例
	 * @param key
	 *            要获取value的key值
	 * @return String key对应的value值
	 */
	public static String getMetaData(Context ctx, String key) {

		// Returns null when the key is absent or the lookup throws; the + "" converts non-string
		// values, so a numeric meta-data value of 1001 comes back as "1001".
		String value = null;
		try {
			ApplicationInfo appInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != appInfo && null != appInfo.metaData && appInfo.metaData.containsKey(key)) {// 如果appInfo的metaData不为null并且其中包含key的时候进入下一步操作
				value = appInfo.metaData.get(key) + "";
			} else {
				Log.e("YWSDK","The meta-data key is not exists." + key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	// 获取SDK参数
	public static SDKParams getSDKParams(Context context) {
		SDKParams sdkParams = null;

			// If the file exists but cannot be read, getAssetPropConfig returns null and
			// configs.toString() throws NullPointerException.
			if(isExitFile("developer_config.properties",context)){
				Map<String,String> configs = getAssetPropConfig(context, "developer_config.properties");
				System.out.println("configs = " + configs.toString());
				sdkParams = new SDKParams(configs);

			}
		return sdkParams;
	}

	private static boolean isExitFile(String fileName, Context context) {
		try {
			// Lists only the top level of assets, so a file inside a subfolder is never found.
			String[] assetsArray = context.getAssets().list("");
			for(String str: assetsArray){
				if(fileName.equals(str)){
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	private static Map<String, String> getAssetPropConfig(Context context,
														  String assetsPropertiesFile) {
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			isr = new InputStreamReader(context.getAssets().open(
					assetsPropertiesFile));
			br = new BufferedReader(isr);
			Properties pro = new Properties();
			pro.load(br);
			Map<String, String> config = new HashMap<String, String>();
			for (Object key : pro.stringPropertyNames()) {
				// Keys and values are trimmed; if two keys match after trimming, the one iterated
				// first is kept.
				String s = key.toString().trim();
				String v = pro.getProperty(s).trim();
				if (!config.containsKey(s)) {
					config.put(s, v);
				}
			}
			return config;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when loading threw; the exception is printed and null returned.
		return null;
	}
	// 解析登录后的信息
	public static void handleLoginResult(final Activity context,final Map<String,String> netMap,final Response<String> mLoginResponse) {

		final HttpTask httpTask = new HttpTask();

		final String loginUrl = SDKConstant.LOGIN_URL+ httpTask.montagingLoginChar(netMap);
		System.out.println("loginUrl = " + loginUrl);

		httpTask.httpForNet(context, loginUrl, new IInfoListener() {

			@Override
			public void onGetData(String userInfoStr) {

				System.out.println("data = " + userInfoStr);

				// The marker is checked first because it is not JSON; readStringFromNet always
				// returns a string, so userInfoStr is not null here.
				if(userInfoStr.equals(SDKConstant.HTTP_SERVER_BUSY)){
					Toast.makeText(context, "服务器繁忙，请重试", Toast.LENGTH_LONG).show();
					if(mLoginResponse!=null){
						mLoginResponse.onFailure("未知错误");
					}
				}else{

					Map<String, String> map = httpTask.analyzingLoginData(userInfoStr);//解析登录接口返回的json数据
					// Only a code of "0" counts as success; a non-JSON reply or any other code
					// reports failure with the cancel message.
					if(map != null && "0".equals(map.get("code"))){

						String token = map.get("token");
						// token and puid are stored before the response is told, so a pay started
						// from onSuccess already finds puid in netMap.
						netMap.put("token",token);
						netMap.put("puid",map.get("puid"));

						if(mLoginResponse!=null){
							mLoginResponse.onSuccess(token);
						}

					}else{
						if(mLoginResponse!=null){
							mLoginResponse.onFailure("登录取消");
						}
					}
				}




			}
		});

	}
	public static void cancelDialog(final Activity context, final ProgressDialog dialog) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The toast shows only if the dialog is still open, so a reply that has already
				// dismissed it suppresses the toast.
				if (dialog.isShowing()) {
					dialog.dismiss();
					Toast.makeText(context, "服务器繁忙，请重试", Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	public static void timeTast(final Activity context, final ProgressDialog dialog) {
		// A new Timer per call; its task runs once after 11*1000 ms, or 11 seconds, then cancels
		// the timer's thread, and cancelDialog moves the UI work onto the main thread.
		Timer timer=new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				SDKTools.cancelDialog(context,dialog);
				timer.cancel();
			}
		},11*1000);
	}
}
