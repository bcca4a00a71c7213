/*
 * Shows a frame animation as a splash screen, then starts the activity class named by a fixed
 * string and finishes itself. onCreate schedules a 1.5-second timer before loading the animation.
 * If the drawable is absent, the app starts at once, and the timer's callback later sees
 * isFinishing and does nothing.
 */
package com.torvedor.ysdk_af;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class FlashActivity extends android.app.Activity{

	private ImageView flashView;
	private Timer timer;
	@Override
	protected void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		flashView = new ImageView(this);
		setContentView(flashView);
		// Called before startFlash so that timer is set even when startFlash finishes immediately,
		// since onDestroy cancels it.
		finishActivity();
		startFlash();
	}

	private void finishActivity() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Timer tasks run on a background thread, so the launch is posted to the UI
				// thread.
				FlashActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// the app was already started if the splash finished early
						if (FlashActivity.this.isFinishing()) {
							return;
						}
						startApp();
						FlashActivity.this.finish();
					}
				});
			}
		}, 1500);
	}

	@Override
	protected void onDestroy() {
		// the splash's timer thread ends with the splash, whether it fired or not
		timer.cancel();
		super.onDestroy();
	}

	private void startApp (){
		try {
			// Class.forName throws when the class is missing, so that case ends in the catch.
			Class<Activity> main = (Class<Activity>)Class.forName("org.suyou.clientapp.clientapp");
			if(main != null){
				Intent intent = new Intent(this, main);
				this.startActivity(intent);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void startFlash(){
		Resources resources = this.getResources();
		// getIdentifier returns 0 when no drawable of that name exists in this package.
		int flash_id = resources.getIdentifier("torvedor_flash_anim", "drawable", this.getPackageName());
		if(flash_id != 0){
			AnimationDrawable anim = (AnimationDrawable)this.getResources().getDrawable(flash_id);
			flashView.setBackgroundDrawable(anim);
			anim.start();
		} else {
			startApp();
			this.finish();
		}
	}
}
