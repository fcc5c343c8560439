/*
 * Drives the consent dialogs on a BaseSplashActivity. showFirstAgreement shows a non-cancelable
 * dialog in which the user agreement and privacy policy phrases are tappable. Agreeing stores
 * show_policy_agree in MMKV and moves on with goNextPageWithStatus(true). Cancelling calls
 * onUserRejectAgreement, which shows a second dialog on the first rejection in the process and
 * exits on any later one, tracked by the static rejectedOnce flag. On channels whose name contains
 * samsung, a stored show_samsung_page flag or a refusal in the second dialog opens
 * SamsungDisagreeActivity instead.
 */
package com.evlavo.helper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.evlavo.R;
import com.evlavo.config.AdConfigInit;
import com.evlavo.config.mmkv.MmkvMgr;
import com.evlavo.ui.BaseSplashActivity;
import com.evlavo.ui.SamsungDisagreeActivity;

/**
 * 用户协议帮助类（含三星渠道处理）
 */

public class SecondAgreementHelper {

    /**
     * The request code passed to startActivityForResult when SamsungDisagreeActivity is opened.
     */
    public static final int SAMSUNG_REQUEST_CODE = 10001;
    public static final int SAMSUNG_EXPERIENCE_CODE = 10002;
    /**
     * Static and never reset in this class, so once the second dialog has appeared, every later
     * rejection in the process goes straight to the else branch of onUserRejectAgreement.
     */
    private static boolean rejectedOnce = false;
    /**
     * 解析用户协议、隐私政策显示
     */
    private static void initSpannableString(TextView tvAgreement, String tips, BaseSplashActivity baseSplashActivity) {
        //格式化html字符串
        Spanned spanned = Html.fromHtml(tips);

        //创建SpannableString
        SpannableString spannableString = new SpannableString(spanned);

        //为用户协议、隐私政策设置点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                baseSplashActivity.onUserAgreementClick();
            }

            // Keeps the link in the primary colour and removes the default underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ColorUtils.getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, spannableString.toString().indexOf("用户协议"), spannableString.toString().indexOf("用户协议") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each span starts at the first indexOf of its four-character phrase in the parsed plain
        // text and ends 4 characters later. For example, a phrase at index 10 covers 10 to 14.
        // Later occurrences of the phrase stay plain.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                baseSplashActivity.onPrivacyPolicyClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ColorUtils.getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, spannableString.toString().indexOf("隐私政策"), spannableString.toString().indexOf("隐私政策") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The LinkMovementMethod set next is what routes taps to the ClickableSpan onClick
        // methods.
        tvAgreement.setText(spannableString);
        //使链接可点击
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void jumpSamsungPage(BaseSplashActivity mActivity, int samsungRes){
        Intent intent = new Intent(mActivity, SamsungDisagreeActivity.class);
        // The resource id is passed as the samsungRes extra. The request code tags the result that
        // comes back to the splash activity's onActivityResult.
        intent.putExtra("samsungRes", samsungRes);
        mActivity.startActivityForResult(intent, SAMSUNG_REQUEST_CODE);
    }

    public static void showFirstAgreement(BaseSplashActivity splashActivity, int agreementLayout, int samsungRes) {
        // A stored show_samsung_page flag on a samsung channel skips the dialog and opens the
        // notice page.
        if (MmkvMgr.get().getBooleanValue("show_samsung_page") && AdConfigInit.mChannel.contains("samsung")) {
            jumpSamsungPage(splashActivity, samsungRes);
            return;
        }
        String protocol = String.format(splashActivity.getString(R.string.fhad_app_agreement), splashActivity.getString(R.string.app_name));
        // A layout id of 0 means no layout was supplied, so the method throws instead of
        // inflating.
        if (agreementLayout == 0){
            throw new NullPointerException("请指定协议样式，重写AdvManagerProxy的getAgreementStyle()方法");
        }

        View agreementView = LayoutInflater.from(splashActivity).inflate(agreementLayout, null, false);
        // 加载协议、隐私政策链接，并做出相应处理点击事件
        TextView mAgreement = agreementView.findViewById(R.id.fhad_tv_agreement);
        Button mAgreeBtn = agreementView.findViewById(R.id.btn_ok);
        Button mCancelBtn = agreementView.findViewById(R.id.btn_cancel);
        // 设置协议解析点击事件触发
        initSpannableString(mAgreement, protocol, splashActivity);
        AlertDialog.Builder builder = new AlertDialog.Builder(splashActivity);
        builder.setView(agreementView);
        builder.setCancelable(false);
        AlertDialog dialog = builder.show();// 显示自定义的布局，不允许返回键取消
        Window window = dialog.getWindow();
        if (window!=null){
            DisplayMetrics dm = splashActivity.getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Sets the width to 80% of the screen, for example 864 px on a 1080 px wide display.
            // The height follows the content.
            lp.width = (int) (dm.widthPixels * 0.8); // 宽度 高度自适应
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 透明背景
        }
        mAgreeBtn.setOnClickListener(v -> {
            MmkvMgr.get().setBooleanValue("show_policy_agree", true);
            splashActivity.goNextPageWithStatus(true);
            dialog.dismiss();// 关闭dialog
        });
        // The callback passed here reopens this same dialog with the same arguments. A non-samsung
        // user who chooses to view the agreement in the second dialog comes back here, and
        // cancelling again then exits because rejectedOnce is already set.
        mCancelBtn.setOnClickListener(v -> {
            onUserRejectAgreement(splashActivity, samsungRes,
                    () -> showFirstAgreement(splashActivity, agreementLayout, samsungRes));
            dialog.dismiss();
        });
    }

    // 是否需要退出应用
    private static boolean isNeedExitApp(){
        // Returns true, so a repeat rejection takes the exit branch.
        return true;
    }

    // 用户拒绝协议政策触发的业务
    public static void onUserRejectAgreement(BaseSplashActivity splashActivity, int samsungRes,
                                             ShowAgreementCallBack showAgreementCallBack) {
        if (!rejectedOnce) {
            // The flag is set before the dialog is built, so every later call takes the else
            // branch whatever happens to this dialog.
            rejectedOnce = true;
            View againAgreementView = LayoutInflater.from(splashActivity).inflate(R.layout.fhad_advert_helper_dialog_agreement_again, null, false);
            AlertDialog.Builder againBuilder = new AlertDialog.Builder(splashActivity);
            againBuilder.setView(againAgreementView);
            againBuilder.setCancelable(false);
            AlertDialog againDialog = againBuilder.show();// 显示自定义的布局，不允许返回键取消
            Window window = againDialog.getWindow();
            if (window!=null){
                DisplayMetrics dm = splashActivity.getResources().getDisplayMetrics();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = (int) (dm.widthPixels * 0.8); // 宽度 高度自适应
                window.setAttributes(lp);
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));// 透明背景
            }
            Button mAgreeBtnSp = againAgreementView.findViewById(R.id.btn_ok);
            Button mCancelBtnSp = againAgreementView.findViewById(R.id.btn_cancel);
            TextView mAgreement = againAgreementView.findViewById(R.id.fhad_tv_agreement);

            // Samsung channel: agree continues at once and cancel opens the notice page. Other
            // channels: agree reopens the first dialog through the callback, and cancel calls
            // AppUtils.exitApp().
            if (AdConfigInit.mChannel.contains("samsung")) {
                mAgreeBtnSp.setText("同意并继续");
                mCancelBtnSp.setText("仍不同意");
                mAgreement.setText(Html.fromHtml(splashActivity.getString(R.string.fhad_helper_app_agreement_again_samsung)));
            } else {
                mAgreeBtnSp.setText("查看协议");
                mCancelBtnSp.setText("退出应用");
                mAgreement.setText(Html.fromHtml(splashActivity.getString(R.string.fhad_helper_app_agreement_again)));
            }
            // Both second-dialog buttons dismiss it before acting, so it is closed before a new
            // dialog or activity opens.
            mAgreeBtnSp.setOnClickListener(v -> {
                againDialog.dismiss();

                if (AdConfigInit.mChannel.contains("samsung")) {
                    // On samsung channels, agree works like the first dialog's agree button: the
                    // flag is stored and the activity moves on.
                    MmkvMgr.get().setBooleanValue("show_policy_agree", true);
                    splashActivity.goNextPageWithStatus(true);
                } else {
                    // With a null callback the dialog closes and nothing further is shown.
                    if (showAgreementCallBack != null) {
                        showAgreementCallBack.showAgreement();
                    }
                }
            });
            mCancelBtnSp.setOnClickListener(v -> {
                againDialog.dismiss();

                if (AdConfigInit.mChannel.contains("samsung")) {
                    // 三星渠道跳转到提示页面
                    jumpSamsungPage(splashActivity, samsungRes);
                } else {
                    AppUtils.exitApp();
                }
            });
        } else {
            // 二次拒绝直接退出应用
            if (isNeedExitApp()) {
                AppUtils.exitApp();
            } else {
                MmkvMgr.get().setBooleanValue("show_policy_agree", true);
                splashActivity.goNextPageWithStatus(true);
            }
        }
    }

    /**
     * Supplied by the caller to reopen the agreement after the second dialog's non-samsung agree
     * button.
     */
    public interface ShowAgreementCallBack {
        void showAgreement();
    }
}
