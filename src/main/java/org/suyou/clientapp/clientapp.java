package org.suyou.clientapp;

import android.app.Activity;
import android.os.Bundle;

import com.dratedex.middleware.YW;
import com.torvedor.ysdk_af.utils.SDKTools;

import org.cocos2dx.lua.AppInterface;

/**
 * The game's main activity, started by the splash. The game's engine and scripts are a host and
 * are not part of this program: this activity only sets the middleware and the script bridge going.
 */
public class clientapp extends Activity {
	private AppInterface appInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YW.getInstance().initSDK(this, SDKTools.getMetaData(this, "YW_GAME_KEY"));
		appInterface = new AppInterface(this);
	}
}
