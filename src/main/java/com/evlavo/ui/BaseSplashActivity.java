/*
 * Template for a splash screen. onCreate builds the subclass layout and listeners, then either
 * goes straight on when the stored policy flag is set or hands over to the subclass policy dialog.
 * After the dialog, the flow continues only once goNextPageWithStatus is called.
 * goNextPageWithStatus shows the site's active advert, then calls goHomePage when that advert
 * ends, or at once when there is none.
 */
package com.evlavo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evlavo.bean.AdParamsBean;
import com.evlavo.bean.AdvMsgBean;
import com.evlavo.config.mmkv.MmkvMgr;
import com.evlavo.db.AdDbHelper;
import com.evlavo.helper.ad.AdLoadHelper;

/**
 * Splash template: without stored consent it shows the policy dialog; with consent it runs the
 * consent-bound setup, shows the splash advert if one is stored, then goes home.
 */
public abstract class BaseSplashActivity extends AppCompatActivity {

    protected Activity mContext;
    protected FrameLayout flAdContainer;
    protected FrameLayout flPlaceHolderContainer;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    // setup that needs the user's consent
    protected abstract void initMobPolicy();

    protected abstract void showPolicyDialog();

    protected abstract int getLauncherResId();

    protected abstract void goHomePage();

    public void onUserAgreementClick() {
    }

    public void onPrivacyPolicyClick() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        initView();
        initListener();
        // The flag is read from MMKV. When it is true, consent is taken as given and the
        // consent-bound setup runs.
        if (MmkvMgr.get().getBooleanValue("show_policy_agree")) {
            goNextPageWithStatus(true);
        } else {
            showPolicyDialog();
        }
    }

    public void goNextPageWithStatus(boolean status) {
        // When status is false, the consent-bound setup is skipped, but the advert and home page
        // still follow.
        if (status) {
            initMobPolicy();
        }
        AdvMsgBean advert = AdDbHelper.searchActiveAdvertBySite();
        if (advert == null) {
            goHomePage();
            return;
        }
        // flAdContainer is passed as the container. If the subclass left it null, AdLoadHelper
        // shows the advert as an interstitial instead.
        AdParamsBean params = new AdParamsBean.Builder()
                .setActivity(this)
                .setContext(this)
                .setModel(advert)
                .setContainer(flAdContainer)
                .build();
        AdLoadHelper.get().loadAdv(params, this::goHomePage);
    }

    /**
     * Starts the given activity and finishes this one, so Back does not return to the splash.
     */
    protected void readyGoThenKill(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
        finish();
    }
}
