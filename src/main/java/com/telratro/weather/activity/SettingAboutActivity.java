/*
 * About page that shows the installed app's name and version and two lines of bracketed document
 * titles. Tapping a title opens the matching page in WebViewActivity. Tapping the record-number
 * line copies its text and opens a fixed site in the browser. onCreate must run initView before
 * attaching that click listener, because initView assigns the views.
 */
package com.telratro.weather.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telratro.weather.utils.StatusBarUtils2;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.dudu.tianqi.R;
import com.hardlove.common.web.WebViewActivity;
import com.evlavo.commonapi.constant.AppConfig;

public class SettingAboutActivity extends BaseActivity {
    TextView nameText,versionText,agreementText, doubleListText,recordNumText;

    private void initView() {
        nameText = findViewById(R.id.tv_name);
        versionText = findViewById(R.id.tv_version);
        agreementText = findViewById(R.id.tv_agreement);
        doubleListText = findViewById(R.id.tv_double_list);
        recordNumText = findViewById(R.id.tv_record_num);
        // AppUtils reads both values from this package's own package info, so they follow the
        // installed build.
        nameText.setText(AppUtils.getAppName());
        versionText.setText(AppUtils.getAppVersionName());
        // SpanUtils.with binds the builder to agreementText; nothing shows until create() sets the
        // built text on it.
        SpanUtils spanUtils = SpanUtils.with(agreementText);
        // Each setClickSpan call directly follows the append(...) call for its own link text, and the
        // joining "及" is appended without a span. Keep that pairing when reordering.
        spanUtils.append("《用户协议》");
        spanUtils.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The user agreement address is written here directly, while the other three
                // documents take theirs from AppConfig.
                WebViewActivity.start(SettingAboutActivity.this, "用户协议", "https://app.weather.example/agreement/user.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super is not called, so ClickableSpan's default link colour and underline are
                // not applied and the link keeps the TextView's own text style.
                ds.setLinearText(false);
            }
        });
        spanUtils.append("及");
        spanUtils.append("《隐私政策》");
        spanUtils.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.e("@@@", AppConfig.PRIVACY_POLICY_URL);
                WebViewActivity.start(SettingAboutActivity.this, "隐私政策", AppConfig.PRIVACY_POLICY_URL);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setLinearText(false);
            }
        });
        spanUtils.create();
        // Same pattern for the second line: two clickable titles joined by an unlinked "及".
        SpanUtils doubleListSpan = SpanUtils.with(doubleListText);
        doubleListSpan.append("《个人信息收集清单》");
        doubleListSpan.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.start(SettingAboutActivity.this, "个人信息收集清单", AppConfig.PERSONAL_LISTING_URL);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setLinearText(false);
            }
        });
        doubleListSpan.append("及");
        doubleListSpan.append("《三方信息共享清单》");
        doubleListSpan.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.start(SettingAboutActivity.this, "三方信息共享清单", AppConfig.TRIPARTITE_LISTING_URL);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setLinearText(false);
            }
        });
        doubleListSpan.create();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils2.setFullScreen(this, true);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.about_activity);
        initView();
        // The browser is opened whether or not the record text passes ObjectUtils.isNotEmpty.
        recordNumText.setOnClickListener(view -> {
            // The text is read at click time, so it copies whatever the view shows then.
            String numRecord = recordNumText.getText().toString();
            if (ObjectUtils.isNotEmpty(numRecord)) {
                ClipboardUtils.copyText(numRecord);
            }
            Uri uri = Uri.parse("https://beian.miit.gov.cn/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // ACTION_VIEW with an https Uri hands the page to an external browser, unlike the
            // in-app WebViewActivity links above.
            startActivity(intent);
        });

    }
}
