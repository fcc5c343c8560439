/*
 * Base activity for the app's screens. After the parent's onCreate it drops the window title and
 * colours the status bar by API level. It keeps the Rx subscriptions that subclasses register
 * through addDisposable and disposes them in onDestroy. It calls the static page-tracking hooks
 * from onResume and onPause with the concrete subclass's class.
 */
package com.telratro.weather.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.LayoutRes;

import com.telratro.weather.activity.base.FragmentActivityZTE;
import com.telratro.weather.utils.StatusBarUtils2;
import com.evlavo.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseActivity extends FragmentActivityZTE {

    /**
     * Shared by every addDisposable call for the life of the activity; clear() in onDestroy
     * disposes all of them at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private  BroadcastReceiver finishActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so subclasses have to call
        // setContentView only after super.onCreate returns.
        BaseActivity.this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    /**
     * 页面统计方法，在对应的onPause里面调用，当前为空实现
     * @param cls   此Activity的Class对象
     */
    public static void trackPageEnd(Class<?> cls) {
    }

    /**
     * 页面统计方法，在对应的onResume里面调用，当前为空实现
     * @param cls   此Activity的Class对象
     */
    public static void trackPageStart(Class<?> cls) {
    }


    @Override
    protected void onPause() {
        super.onPause();
        trackPageEnd(this.getClass());
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageStart(this.getClass());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void addDisposable(Disposable disposable) {
        this.disposables.add(disposable);
    }

    public void initStatusBar() {
        // From API 23 the bar gets a white background with light mode switched on so its icons
        // stay visible. Older versions cannot switch the icon colour, so they get a black
        // background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.white));
            StatusBarUtils2.setLightStatusBar(this, true);
        } else {
            StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.black));
        }
    }
    @Override
    public void setContentView(@LayoutRes int layoutResID) {

        super.setContentView(layoutResID);
    }
}
