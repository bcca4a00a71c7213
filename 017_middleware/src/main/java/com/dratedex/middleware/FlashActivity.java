package com.dratedex.middleware;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen that plays the drawable torvedor_flash_anim for 1.5 seconds, then calls onsplashStop
 * and finishes.
 */
public abstract class FlashActivity extends Activity {

	private ImageView flashView;
	private int flash_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		flashView = new ImageView(this);
		setContentView(flashView);
		boolean isExsitResources = isExsitResources();
		// Without the resource, onsplashStop runs at once and no timer is started.
		if (isExsitResources) {
			finishActivity();
			startFlash();
		} else {
			onsplashStop();
			finish();
		}
	}

	/**
	 * 1.5秒后结束当前的Activity
	 */
	private void finishActivity() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Timer tasks run on a background thread, so finish and onsplashStop are posted to
				// the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onsplashStop();
						finish();
					}
				});
			}
		}, 1500);
	}

	/**
	 * 判断资源是否存在
	 * @return
	 */
	private boolean isExsitResources() {
		Resources res = getResources();
		flash_id = res.getIdentifier("torvedor_flash_anim", "drawable",
				getPackageName());
		// getIdentifier returns 0 when no drawable has that name.
		if (flash_id == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 开始动画
	 */
	private void startFlash() {
		// The drawable must be an animation list, or this cast throws.
		AnimationDrawable anim = (AnimationDrawable) getResources()
				.getDrawable(flash_id);
		if (anim == null) {
			Log.d("FlashActivity_MSG","未发现闪屏的资源");
			onsplashStop();
			finish();
			return;
		}
		// 设置背景动画
		flashView.setBackgroundDrawable(anim);
		// 开始播放动画
		anim.start();
	}

	/**
	 * 当闪屏结束的时候进行的操作
	 */
	abstract public void onsplashStop();
}
