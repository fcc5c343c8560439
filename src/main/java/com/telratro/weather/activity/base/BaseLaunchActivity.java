/*
 * Base for launch screens: subclasses supply the layout id, view setup, and what to do when the
 * splash ends. onCreate sets the layout and calls initViews, then posts onSplashFinished through
 * the decor view and then the main handler, so it runs after the first layout pass is queued. Back
 * press shows a quit ad for non-VIP users when one is stored, ending the process when the ad is
 * over. Otherwise a second press within 3 seconds is needed to exit. A launcher intent delivered
 * to an instance that is not its task's root closes that instance.
 */
package com.telratro.weather.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.telratro.weather.activity.BaseActivity;
import com.telratro.weather.utils.StatusBarUtils2;
import com.dudu.tianqi.R;
import com.evlavo.bean.AdvMsgBean;
import com.evlavo.commonapi.bean.response.UserInfoHelper;
import com.evlavo.db.AdDbHelper;
import com.evlavo.helper.ad.AdLoadCallback;

import com.evlavo.helper.CommonAdvertHelper;

public abstract class BaseLaunchActivity extends BaseActivity {
    private Handler handler = new Handler();


    private Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            onSplashFinished();
        }
    };

    private long lastBackPressTime = 0;
    private Toast exitToast;

    /**
     * A first press, or one more than 3000 ms after the last, shows a toast and records the time;
     * a press within that window runs the default back, cancels the toast and ends the process.
     * Presses at 0 and 2500 ms exit, while presses at 0 and 3500 ms only show the toast again.
     */
    private void exitOnDoubleBack() {
        if (System.currentTimeMillis() - lastBackPressTime > 3000) {
            exitToast = Toast.makeText(this, R.string.zas_press_again, Toast.LENGTH_SHORT);
            exitToast.show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            if (exitToast != null) {
                exitToast.cancel();
            }
            try {
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showQuitAd(AdvMsgBean advMsgBean) {
        CommonAdvertHelper.showQuitNewPageAdvert(this, advMsgBean, new AdLoadCallback() {
            @Override
            public void onOver() {
                System.exit(0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 2222 coming back without RESULT_OK closes this screen; every other result
        // goes to the superclass.
        if (requestCode == 2222 && resultCode != RESULT_OK) {
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        final AdvMsgBean advMsgBean = AdDbHelper.searchQuitAdvertBySite();
        boolean isVip = UserInfoHelper.getInstance().getUserInfo().isVip();

        // The double-press exit is used when no quit ad is stored, the activity is already
        // finishing, or the user is VIP.
        if (advMsgBean == null || isFinishing() || isVip) {
            exitOnDoubleBack();
        } else {
            showQuitAd(advMsgBean);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void onSplashFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils2.setLightStatusBar(this, true);
        setContentView(getLayoutId());
        initViews();

        // Posting to the decor view defers until the view is attached, and the handler post defers
        // one more message-loop turn before onSplashFinished runs.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.post(launchRunnable);
                getWindow().getDecorView().removeCallbacks(this);
            }
        });
        Log.d("BaseLaunchActivity", "taskId: " + getTaskId());
        // When the task already has another root and the launcher icon starts this screen again,
        // the duplicate closes so the existing task shows instead.
        if (!isTaskRoot()) {
            final Intent intentP = getIntent();
            if (intentP != null) {
                final String action = intentP.getAction();
                if (intentP.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
