package com.dratedex.middleware;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏页类
 * 
 */
public abstract class FlashActivity extends Activity {

	// 能否进入闪屏的标识
	private boolean flag = false;
	// flash图片资源的id
	private int flash_id;
	// 用于展示闪屏
	private ImageView flashView;
	// 闪屏的定时器，界面销毁时取消
	private Timer timer;

	/**
	 * Shown only for a launcher start with a drawable named torvedor_flash_anim. Otherwise it closes
	 * at once, and onsplashStop runs only when that drawable is missing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题，全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 在闪屏执行微信登录回调
		YW.getInstance().wxLoginCallBack(getIntent());

		// 获取intent，如果是带有LAUNCHER的intent，可以启动，反之，不能启动
		Intent intent = getIntent();
		// getCategories() returns null when the intent carries no category. That case closes the
		// activity the same way as a non-launcher intent.
		Set<String> category = intent.getCategories();
		if (category != null) {
			for (String str : category) {
				if (Intent.CATEGORY_LAUNCHER.equals(str)) {
					flag = true;
				}
			}
			if (flag) {
				// Without the resource, onsplashStop runs at once and no timer is started.
				boolean exsit_flash = isExsitResources();
				if (exsit_flash) {
					// 如果存在flash图片，加载
					flashView = new ImageView(this);
					// flashView must exist and be the content view before startFlash sets the
					// animation as its background.
					setContentView(flashView);
					// The 1500 ms countdown starts before the animation. onsplashStop fires after
					// 1.5 s however long the animation runs.
					finishActivity();
					startFlash();
				} else {
					// 没有找到flash图片资源，直接执行后续工作并关闭
					onsplashStop();
					finish();
				}
			} else {
				// 这个activity无法启动，直接关闭
				finish();
			}
		} else {
			// 这个activity无法启动，直接关闭
			finish();
		}

	}

	// 这个方法是在客户端的开屏页消失的时候被SDK调用的，对于不需要等待的项目来说，
	// 可以：
	// 在这个方法里面开启广告线程，或者启动开屏页面
	// 对于需要等待的页面来说，可以：
	// 在这个方法里面开启其他线程，或者开屏页面，并提供关闭的方法，
	/**
	 * 当闪屏结束的时候进行的操作
	 */
	public abstract void onsplashStop();

	// 启动一个定时器，在1.5秒定时后，执行onsplashStop，close本activity的动作
	/**
	 * 1.5秒后结束当前的Activity
	 */
	private void finishActivity() {
		// 开一个定时器，1.5秒后执行onsplashStop方法，然后关闭
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread, so the callback and finish() are
				// posted to the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						// the player has already left the splash, with back
						if (isFinishing()) {
							return;
						}
						// 执行关闭等后续工作
						onsplashStop();
						finish();
					}
				});
			}
		};
		timer.schedule(task, 1500);
	}

	// 按名字查找flash动画资源，确认是否存在
	/**
	 * 判断资源是否存在
	 */
	private boolean isExsitResources() {
		boolean exsit = false;
		Resources resources = getResources();
		// getIdentifier returns 0 when no drawable with this name exists in the app package.
		flash_id = resources.getIdentifier("torvedor_flash_anim", "drawable", getPackageName());
		// 确认存在flash资源
		if (flash_id != 0) {
			exsit = true;
		}
		return exsit;
	}

	// 加载动画
	/**
	 * 开始动画
	 */
	private void startFlash() {
		Resources resources = getResources();
		// The cast requires the resource to be an animation-list. Any other drawable type throws
		// ClassCastException here.
		AnimationDrawable anim = (AnimationDrawable) resources.getDrawable(flash_id);
		if (anim != null) {
			// 设置动画容器
			flashView.setBackgroundDrawable(anim);
			// 执行动画
			anim.start();
		} else { // 捕获错误
			Log.d("FlashActivity_MSG", "未发现闪屏的资源");
			onsplashStop();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		YW.getInstance().wxLoginCallBack(intent);
	}

}
