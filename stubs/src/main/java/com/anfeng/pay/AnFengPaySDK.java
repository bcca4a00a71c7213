package com.anfeng.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anfeng.pay.entity.CPInfo;
import com.anfeng.pay.entity.OrderInfo;
import com.anfeng.pay.inter.LoginCallback;
import com.anfeng.pay.inter.LogoutCallback;
import com.anfeng.pay.inter.PayCallback;

import java.util.UUID;

/**
 * Stand-in for the channel's sign-in and billing SDK (com.anfeng.pay), which no registry serves.
 * Sign-in answers with the account the player types in a plain dialog; a payment answers unpaid
 * (cancel) unless a test's own call has set it to pay; the float ball is a plain placeholder view.
 */
public class AnFengPaySDK {
	private static AnFengPaySDK instance;
	private static boolean willPay;

	private CPInfo cpInfo;
	private String account;
	private TextView floatBall;
	private String[] roleData;
	private OrderInfo lastOrder;

	public static AnFengPaySDK getInstance() {
		if (instance == null) {
			instance = new AnFengPaySDK();
		}
		return instance;
	}

	/** For tests only: whether the next payments are paid. */
	public static void setWillPay(boolean pay) {
		willPay = pay;
	}

	public void init(Activity activity, CPInfo info) {
		cpInfo = info;
	}

	public void anfanLogin(Activity activity, final LoginCallback callback) {
		final EditText input = new EditText(activity);
		input.setHint("account");
		new AlertDialog.Builder(activity).setTitle("Sign in").setView(input).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String typed = input.getText().toString().trim();
						if (cpInfo == null || typed.isEmpty()) {
							callback.onLoginFailure();
							return;
						}
						account = typed;
						String uuid = UUID.nameUUIDFromBytes((cpInfo.appKey + account).getBytes()).toString();
						callback.onLoginSuccess(account, uuid, Integer.toHexString(uuid.hashCode()));
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onLoginCancel();
					}
				}).show();
	}

	public void anFanPay(Activity activity, final OrderInfo order, String notifyUrl, final PayCallback callback) {
		lastOrder = order;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (account == null || order.orderId == null || order.orderId.isEmpty()) {
					callback.onPayFailure("no account or order");
				} else if (willPay) {
					callback.onPaySuccess(order.orderId);
				} else {
					callback.onPayCancel();
				}
			}
		});
	}

	public void addFloatBall(Activity activity) {
		removeFloatball(activity);
		floatBall = new TextView(activity);
		floatBall.setText("AF");
		floatBall.setTextColor(Color.WHITE);
		floatBall.setBackgroundColor(Color.rgb(0xE6, 0x51, 0x00));
		floatBall.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(96, 96, Gravity.START | Gravity.CENTER_VERTICAL);
		activity.addContentView(floatBall, params);
	}

	public void removeFloatball(Activity activity) {
		if (floatBall != null && floatBall.getParent() != null) {
			((ViewGroup) floatBall.getParent()).removeView(floatBall);
		}
		floatBall = null;
	}

	public void anfanLogout(Activity activity, LogoutCallback callback) {
		account = null;
		removeFloatball(activity);
		callback.onLogout();
	}

	public void setRoleData(Activity activity, String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		roleData = new String[] {roleId, roleName, roleLevel, serverId, serverName};
	}

	/** The role data last received. */
	public String[] getRoleData() {
		return roleData;
	}

	/** The order last given to pay. */
	public OrderInfo getLastOrder() {
		return lastOrder;
	}

	/** Whether the float ball is showing. */
	public boolean isFloatBallShown() {
		return floatBall != null;
	}
}
