/*
 * Implements the middleware user interface by forwarding to the shared SDKCore. Building an
 * instance runs SDKCore.init with the given activity, so it must exist before login, pay or float
 * calls, which rely on the context and SDK object that init stores. onActivityResult, onRestart
 * and wxLoginCallBack do nothing.
 */
package com.torvedor.ysdk_af;

import android.app.Activity;
import android.content.Intent;

import com.dratedex.middleware.IUser;
import com.dratedex.middleware.PlayerInfo;
import com.dratedex.middleware.Response;

public class SDKUser implements IUser {
	private Activity context;
	public SDKUser(Activity context) {
		this.context = context;
		init(context);
	}

	private void init(Activity context) {
		SDKCore.getInstance().init(context);
	}

	@Override
	public void logOut() {
		System.out.println("user logout");
		// SDKCore.logout performs the same SDK logout as onBackPressed and reports to the listener
		// given through setLogoutListener.
		SDKCore.getInstance().logout();
	}

	@Override
	public void login(Response<String> response) {
		SDKCore.getInstance().doSdkLogin(response);
	}

	@Override
	public void shutdown(Activity activity) {
		SDKCore.getInstance().shutdown(activity);
	}

	@Override
	public void subPlayerInfo(PlayerInfo userExtraData,Response<String> response) {
		SDKCore.getInstance().subExtraUser(userExtraData, response);
	}

	@Override
	public void switchAccount(Response<String> response) {
		SDKCore.getInstance().onSwitchAccount(response);		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onBackPressed() {

		SDKCore.getInstance().onBackPressed();

		
	}

	@Override
	public void onRestart() {
		
	}

	@Override
	public void wxLoginCallBack(Intent intent) {
		
	}

	@Override
	public void setLogoutListener(Response<String> response )
	{

		SDKCore.getInstance().setLogoutListener(response);




	}

	@Override
	public void hideOnPause(Activity activity) {
		// Removes the floating ball; it comes back through showFloat or the next successful login.
		SDKCore.getInstance().floatHide(activity);
	}

}
