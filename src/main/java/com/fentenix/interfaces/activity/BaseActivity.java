package com.fentenix.interfaces.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.fentenix.interfaces.confighelper.PreferencesHelper;

/**
 * Base of the SDK's screens: they take the screen type FenteNix.init saved and are known to
 * ActivityManager while they live.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(new PreferencesHelper(this).getScreenType());
        ActivityManager.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().remove(this);
        super.onDestroy();
    }

    public void showToastAtCenter(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Closes every SDK screen.
     */
    protected void finishFullPyaHub() {
        ActivityManager.getInstance().finishAll();
    }
}
