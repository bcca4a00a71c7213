package com.bramelio.plugin.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.bramelio.plugin.conf.FlagConfig;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.presenter.impl.Presenter;
import com.bramelio.plugin.utils.DebugTool;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BasePresenter extends Activity implements Presenter {
    protected ProgressDialog loading = null;

    private static HashMap presenterMap = new HashMap(3);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterMap.put(this.getClass(), this);
        new StringBuilder().append(this.getClass()).append("被创建");

        initLoading();
        bindModel();
        initData();
        bindView();

        if (FlagConfig.debugEnabled) {
            DebugTool.getInstance(this).attach(this);
        }

    }


    protected void initLoading() {
        loading = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        loading.setIndeterminate(true);
        loading.setCancelable(false);
    }

    public abstract void initData();


    protected abstract void bindModel();


    public abstract void bindView();

    public void finishPresenterByClassName(Class clz) {
        if (presenterMap.containsKey(clz)) {
            new StringBuilder("销毁").append(((BasePresenter) presenterMap.get(clz)).getLocalClassName());
            ((BasePresenter) presenterMap.get(clz)).finish();
            presenterMap.remove(clz);
        } else {
            new StringBuilder("未包含该Presenter").append(clz);
        }
    }

    public void finishAllPresenter() {
        Set<Map.Entry<Class, BasePresenter>> entries = presenterMap.entrySet();
        for (Map.Entry<Class, BasePresenter> entry : entries) {
            new StringBuilder("销毁").append(entry.getValue().getLocalClassName());
            entry.getValue().finish();
        }
        presenterMap.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCache.getInstance().setPluginStarted(false);
        releaseViewResource();
    }

    public abstract void releaseViewResource();

}
