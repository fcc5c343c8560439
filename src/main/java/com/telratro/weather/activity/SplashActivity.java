/*
 * Launch screen built on BaseSplashActivity, which calls the overrides here. It supplies the
 * layout, the logo and the two container views and shows the first agreement dialog. When going
 * home it hands NewMainActivity to readyGoThenKill. The notice page's result decides between
 * continuing and closing, and the agreement links open in an external browser.
 */
package com.telratro.weather.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dudu.tianqi.R;
import com.evlavo.commonapi.constant.AppConfig;
import com.evlavo.config.mmkv.MmkvMgr;
import com.evlavo.helper.SecondAgreementHelper;
import com.evlavo.ui.BaseSplashActivity;
import com.evlavo.utils.statusbar.StatusBarUtils;

/**
 * 启动页
 */

public class SplashActivity extends BaseSplashActivity {

    ImageView logoImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setFullView(this);
        // flAdContainer and flPlaceHolderContainer are not declared in this class; they are
        // inherited fields assigned here.
        flAdContainer = findViewById(R.id.fl_ad_container);
        flPlaceHolderContainer = findViewById(R.id.fl_place_holder_container);
        logoImage = findViewById(R.id.as_iv_app);
        logoImage.setImageResource(R.drawable.logo);

    }

    @Override
    protected int getLauncherResId() {
        return R.drawable.logo;
    }

    @Override
    protected void goHomePage() {
        readyGoThenKill(NewMainActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SAMSUNG_EXPERIENCE_CODE counts as agreement: it stores show_policy_agree and
        // continues. Any other result for the notice page, including back, closes the splash.
        if (requestCode == SecondAgreementHelper.SAMSUNG_REQUEST_CODE) {
            if (resultCode == SecondAgreementHelper.SAMSUNG_EXPERIENCE_CODE) {
                MmkvMgr.get().setBooleanValue("show_policy_agree", true);
                goNextPageWithStatus(true);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initMobPolicy() {

    }

    /**
     * 加载用户特权协议弹窗
     */
    @Override
    protected void showPolicyDialog() {
        // Nothing is shown or stored once the activity is finishing or destroyed, since a dialog
        // cannot attach to it then.
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        // The show_policy flag is stored before the dialog appears, whatever the user then
        // chooses.
        MmkvMgr.get().setBooleanValue("show_policy",true);
        SecondAgreementHelper.showFirstAgreement(this, R.layout.advert_helper_dialog_agreement_01,R.drawable.sansung);
    }


    @Override
    public void onUserAgreementClick() {
        // This is the same user agreement address that SettingAboutActivity opens in its in-app
        // web view; here it goes to an external browser.
        Uri uri = Uri.parse("https://app.weather.example/agreement/user.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onPrivacyPolicyClick() {
        // The privacy link uses the AppConfig address, as SettingAboutActivity does.
        Uri uri = Uri.parse(AppConfig.PRIVACY_POLICY_URL);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
