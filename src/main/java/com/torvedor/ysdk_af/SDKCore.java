/*
 * Connects the middleware's login, pay, logout and float-button calls to the AnFengPaySDK
 * singleton, with all state held in one shared instance reached through getInstance. init must run
 * first: it reads the app id and channel from manifest meta-data and the appkey and sdk_channel
 * from an asset properties file, seeds netMap with them, and initialises the SDK. A successful SDK
 * login stores uid, uuid and ucid in netMap, and SDKTools.handleLoginResult trades them with the
 * server for a token and puid. Pay reuses netMap to ask the server for an order before calling the
 * SDK's pay, and results flow back through the stored Response fields.
 */
package com.torvedor.ysdk_af;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.anfeng.pay.AnFengPaySDK;
import com.anfeng.pay.entity.CPInfo;
import com.anfeng.pay.entity.OrderInfo;
import com.anfeng.pay.inter.LoginCallback;
import com.anfeng.pay.inter.LogoutCallback;
import com.anfeng.pay.inter.PayCallback;
import com.torvedor.ysdk_af.utils.HttpTask;
import com.torvedor.ysdk_af.utils.IInfoListener;
import com.torvedor.ysdk_af.utils.SDKConstant;
import com.torvedor.ysdk_af.utils.SDKParams;
import com.torvedor.ysdk_af.utils.SDKTools;
import com.dratedex.middleware.Null;
import com.dratedex.middleware.Order;
import com.dratedex.middleware.PlayerInfo;
import com.dratedex.middleware.Response;
import com.dratedex.middleware.YWConstant;

import java.util.HashMap;
import java.util.Map;

public class SDKCore{
	/**
	 * SDKUser, SDKPay and SDKFloat all reach this object through getInstance, so the fields below
	 * are shared between them.
	 */
	private static SDKCore instance;
	/**
	 * Set only in init, and every SDK call below uses it rather than its own activity argument, so
	 * init must come before any other method.
	 */
	private Activity mContext;
	/**
	 * Null until initSDK runs, so a login, pay or float call made before init throws
	 * NullPointerException.
	 */
	private AnFengPaySDK mAnFengPaySDK;
	private String appid;//应用id
	private String sdk_appkey;//sdk_appkey
	/**
	 * Replaced on each doSdkLogin; mLoginCallback and handleLoginResult report to whichever
	 * response was stored last.
	 */
	public Response<String> mLoginResponse;//登录接口
	public Response<Null> mPayResponse;//支付接口
	public Response<String> mLogoutListener;//注销接口

	//map集合
	public  Map<String, String> netMap = new HashMap<String, String>();

	private SDKCore() {
	}

	public static SDKCore getInstance() {
		if (instance == null) {
			instance = new SDKCore();
		}
		return instance;
	}

	// 获取渠道名、APPID
	private void getChannelAndAppid(Activity activity) {
		// getMetaData returns null for a missing key, and that null then shows up as the text
		// "null" in the built URLs.
		appid = SDKTools.getMetaData(activity,"YW_APPID");
		// getSDKParams returns null when the asset file is absent, in which case the next line
		// throws NullPointerException.
		SDKParams sdkParams = SDKTools.getSDKParams(activity);
		String sdk_channel = sdkParams.getString("sdk_channel");
		String channel_id = SDKTools.getMetaData(activity,"YW_CHANNEL");
		sdk_appkey = sdkParams.getString("sdk_appkey");

		System.out.println("sdk_appkey = " + sdk_appkey);

		//把需要的参数放入集合中
		netMap.put("appid",appid);
		netMap.put("sdk_channel",sdk_channel);
		netMap.put("channel_id",channel_id);
	}

	/**
	 * 初始化SDK
	 *
	 * @param activity
	 */
	public void init(Activity activity) {
		mContext = activity;
		// The parameters are read before initSDK because the CPInfo built there needs sdk_appkey.
		getChannelAndAppid(activity);
		initSDK(activity);
	}

	private void initSDK(Activity activity) {
		mAnFengPaySDK = AnFengPaySDK.getInstance();
		CPInfo cpInfo = new CPInfo(sdk_appkey);
		mAnFengPaySDK.init(activity, cpInfo);
	}

	/**
	 * onLogin
	 *
	 * @param response
	 */
	public void doSdkLogin(Response<String> response) {
		mLoginResponse = response;
		mAnFengPaySDK.anfanLogin(mContext,mLoginCallback);


	}

	/**
	 * switchAccount
	 *
	 * @param response
	 */
	public void onSwitchAccount(final Response<String> response) {
		// Logs out and then starts a fresh login with a wrapper response, which replaces
		// mLoginResponse; the caller gets only the SWITSH_SUCCESS or SWITSH_FAILED constant, never
		// the token or the failure message.
		mAnFengPaySDK.anfanLogout(mContext, new LogoutCallback() {
			@Override
			public void onLogout() {
				doSdkLogin(new Response<String>() {
					@Override
					public void onSuccess(String token) {
						response.onSuccess(YWConstant.SWITSH_SUCCESS);
					}

					@Override
					public void onFailure(String msg) {
						response.onFailure(YWConstant.SWITSH_FAILED);
					}
				});
			}
		});
	}

	/**
	 * onPay
	 *
	 * @param order
	 * @param response
	 */
	public void doSdkPay(final Order order, Response<Null> response) {
		mPayResponse = response;


			HttpTask httpTask = new HttpTask();

			// Writes the order fields into the shared netMap, so the pay query combines init and
			// login data with this order.
			httpTask.addDataToMap(order,netMap);

			// PAY_URL ends in "?", so appending the query string gives the full GET URL.
			final String payUrl = SDKConstant.PAY_URL+ httpTask.montagingPayChar(netMap);

		System.out.println("payUrl = " + payUrl);
			// The dialog cannot be cancelled by the user; it closes when the reply arrives or when
			// the 11-second timer from timeTast fires, and both paths check isShowing first.
			final ProgressDialog dialog = ProgressDialog.show(mContext, "正在加载", "正在加载,请稍后",false,false);

			SDKTools.timeTast(mContext,dialog);

			httpTask.httpForNet(mContext, payUrl, new IInfoListener() {

				@Override
				public void onGetData(String data) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					System.out.println("data = " + data);
					// Returns null only when the text is not JSON, which includes the
					// HTTP_SERVER_BUSY marker; JSON lacking order_id still goes to startPay with
					// empty strings.
					Map<String, String> pMap = httpTask.analyzingPayData(data);
					if(pMap!=null){
						startPay(order,pMap);//调用SDK的pay方法
					}else{
						Toast.makeText(mContext, "服务器繁忙，请重试", Toast.LENGTH_LONG).show();
						if(mPayResponse!=null){
							mPayResponse.onFailure("支付失败");
						}
					}
				}
			});
		}



	private void startPay(Order order, Map<String, String> pMap) {
		OrderInfo oInfo = new OrderInfo();
		oInfo.setOrderId(pMap.get("order_id"));
		oInfo.setGoodsName(order.getProductName());
		// "".equals(null) is false, so the null check after it is still reached; an empty or null
		// description falls back to the product name.
		if("".equals(order.getProductDesc())||order.getProductDesc()==null){
			oInfo.setGoodsDesc(order.getProductName());
		}else{
			oInfo.setGoodsDesc(order.getProductDesc());
		}

		// getMoney is parsed as an int and divided by 100 with integer division, so "600" becomes
		// "6.00"; a non-numeric string throws NumberFormatException.
		oInfo.setPayAmount(Integer.parseInt(order.getMoney()) / 100 + ".00");

		// The server's notify_url goes to the SDK, and the outcome arrives through mPayCallback.
		mAnFengPaySDK.anFanPay(mContext,oInfo, pMap.get("notify_url"), mPayCallback);
	}

	/**
	 * shutdown
	 *
	 * @param activity
	 */
	public void shutdown(final Activity activity) {
		// The activity is finished only inside the SDK's logout callback, not right away.
		mAnFengPaySDK.anfanLogout(mContext, new LogoutCallback() {
			@Override
			public void onLogout() {
				activity.finish();
			}
		});

	}

	/**
	 * onFloatShow
	 *
	 * @param activity
	 */
	public void floatShow(Activity activity) {
		mAnFengPaySDK.addFloatBall(mContext);
	}

	/**
	 * onFloatHide
	 *
	 * @param activity
	 */
	public void floatHide(Activity activity) {
		mAnFengPaySDK.removeFloatball(mContext);
	}

	/**
	 * 登录回调
	 */
	private LoginCallback mLoginCallback = new LoginCallback()
	{
		@Override
		public void onLoginSuccess(String uid, String uuid, String ucid)
		{
			// These three keys are what montagingLoginChar URL-encodes, so they must be stored
			// before handleLoginResult builds the login URL.
			netMap.put("uid", uid);
			netMap.put("uuid", uuid);
			netMap.put("ucid", ucid);
			//调用SDK悬浮按钮
			mAnFengPaySDK.addFloatBall(mContext);
			SDKTools.handleLoginResult(mContext,netMap,mLoginResponse);
		}
		public void onLoginFailure() {
			if(mLoginResponse!=null){
				mLoginResponse.onFailure("登录失败");
			}
		}

		public void onLoginCancel() {
			if(mLoginResponse!=null){
				mLoginResponse.onFailure("登录取消");
			}
		}
	};

	/**
	 * 支付回调
	 */
	private PayCallback mPayCallback = new PayCallback()
	{
		public void onPaySuccess(String oid)
		{
			if(mPayResponse!=null){
				mPayResponse.onSuccess(new Null());
			}
		}
		public void onPayFailure(String errMsg) {
			System.out.println("pay failed = " + errMsg);
			if(mPayResponse!=null){
				mPayResponse.onFailure("支付失败");
			}
		}

		public void onPayCancel() {
			if(mPayResponse!=null){
				mPayResponse.onFailure("支付取消");
			}
		}
	};


	/**
	 * After the SDK logout completes, the listener from setLogoutListener is told with a success
	 * message, if one was set.
	 */
	public void onBackPressed() {
		System.out.println("onBackPressed");
		mAnFengPaySDK.anfanLogout(mContext, new LogoutCallback()
		{
			@Override
			public void onLogout() {
				if(mLogoutListener!=null){
					mLogoutListener.onSuccess("注销成功,直接退出游戏");
				}
			}
		});
	}

	public void setLogoutListener(Response<String> response) {
		System.out.println("调用了setLogoutListener");
		mLogoutListener = response;
	}
	/**
	 * The caller is told of success before the role data reaches the SDK, so the reply does not
	 * reflect that call; the server id is turned into a string by concatenating it with "".
	 */
	public void subExtraUser(PlayerInfo userExtraData, Response<String> response) {
		if(response!=null) {
			response.onSuccess("游戏信息提交成功");
		}

		mAnFengPaySDK.setRoleData(mContext,userExtraData.getRoleID(), userExtraData.getRoleName(), userExtraData.getRoleLevel(), userExtraData.getServerID() + "", userExtraData.getServerName());
	}
	/**
	 * Shares the onBackPressed path, so both perform an SDK logout and notify mLogoutListener.
	 */
	public void logout() {
		System.out.println("SDKCore logout");
		onBackPressed();
	}
}
