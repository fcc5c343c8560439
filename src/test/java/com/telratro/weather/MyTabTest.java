/*
 * Robolectric tests for the "my" tab of the main screen and the pages its rows lead to: feedback,
 * settings with logout and account cancelling, and about. The helpers act on shared state.
 * signedIn writes a user into the UserInfoHelper singleton, and that is what the tab, the settings
 * page and the logout checks read back. opened clicks a row and reports where the click went, so
 * each assertion compares one row with one destination. The local API server from TestApp lives
 * for the whole JVM, so server-side checks compare counts before and after rather than absolute
 * totals.
 */
package com.telratro.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

import com.dudu.tianqi.R;
import com.evlavo.commonapi.bean.response.UserInfo;
import com.evlavo.commonapi.bean.response.UserInfoHelper;
import com.evlavo.commonapi.evt.EvtUserInfo;
import com.evlavo.commonapi.evt.RxBus;
import com.google.gson.Gson;
import com.hardlove.common.web.WebViewActivity;
import com.telratro.weather.activity.FeedbacksActivity;
import com.telratro.weather.activity.LoginActivity;
import com.telratro.weather.activity.NewMainActivity;
import com.telratro.weather.activity.SettingAboutActivity;
import com.telratro.weather.activity.SettingsActivity;
import com.telratro.weather.activity.VipCenterActivity;
import com.telratro.weather.activity.fragment.MyFragment;
import com.telratro.weather.databinding.FragmentMyBinding;

import java.util.List;
import java.util.Map;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * Shared with the other test classes, because TestApp.server() starts it only once per JVM.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    private static void signedIn(String nickname) {
        // The JSON is built by string concatenation, so the nickname must not contain a quote or a
        // backslash or the text stops being valid JSON. The token field is what the logout and
        // isLogin checks later clear.
        UserInfo user = new Gson().fromJson("{\"nickname\":\"" + nickname + "\",\"token\":\"local\"}", UserInfo.class);
        UserInfoHelper.getInstance().saveUserInfo(user, true);
    }

    private static String opened(Activity from, View row) {
        row.performClick();
        // Robolectric only records the start and does not open the activity. If the click started
        // nothing, next is null and the following line throws, which fails the test.
        Intent next = shadowOf(from).getNextStartedActivity();
        // An explicit intent yields its class name, and an implicit one yields its action. For
        // example, the feedback row builds a chooser with no component, so it yields
        // Intent.ACTION_CHOOSER.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myPageShowsTheUserAndOpensItsRows() {
        NewMainActivity main = TestApp.mainScreen();
        main.navView.findViewById(R.id.navigation_my).performClick();
        // The cast chain assumes the pager's position 3 holds the MyFragment. Reordering the tabs
        // would throw a ClassCastException here rather than fail an assertion.
        FragmentMyBinding my = ((MyFragment) ((FragmentPagerAdapter) main.mViewPager.getAdapter()).getItem(3)).binding;
        assertEquals("欢迎使用天气", my.nickNameView.getText().toString());
        assertEquals("登录使用更多功能", my.titleView.getText().toString());
        assertEquals("会员中心", my.cacheView.getText().toString());
        // While signed out, the top row leads to the login page; the same row is checked again
        // after signing in.
        assertEquals(LoginActivity.class.getName(), opened(main, my.logoutLayout));

        signedIn("小雨");
        // Saving the user alone does not refresh the tab. The bus event makes the fragment reread
        // the user, and idling lets that delivery run before the assertions.
        RxBus.getInstance().post(new EvtUserInfo());
        TestApp.idle();
        assertEquals("小雨", my.nickNameView.getText().toString());
        assertEquals("欢迎使用天气", my.titleView.getText().toString());
        // Once signed in, the same row leads to the member centre instead of login.
        assertEquals(VipCenterActivity.class.getName(), opened(main, my.logoutLayout));

        // Each row opens what its label says.
        assertEquals(FeedbacksActivity.class.getName(), opened(main, my.userLayout));
        assertEquals(Intent.ACTION_CHOOSER, opened(main, my.feedbackLayout));
        assertEquals(Intent.ACTION_VIEW, opened(main, my.bgLayout));
        assertEquals(SettingAboutActivity.class.getName(), opened(main, my.headLayout));
        assertEquals(SettingsActivity.class.getName(), opened(main, my.settingsLayout));
        assertEquals(WebViewActivity.class.getName(), opened(main, my.aboutLayout));
        // Only the "title" extra of the started page is checked, not its component; the expected
        // value is the privacy policy title.
        my.vipLayout.performClick();
        assertEquals("隐私政策", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void feedbackNeedsContentThenReachesTheServerAndClosesOnConfirm() {
        FeedbacksActivity page = Robolectric.buildActivity(FeedbacksActivity.class).setup().get();
        TestApp.idle();
        assertEquals("Email: service@weather.example", text(page, R.id.tv_customer_server));
        // Other tests may already have posted feedback to the shared server, so later checks use
        // this count as the baseline.
        int before = server.feedback().size();
        // With empty content the page only shows a toast; the unchanged count below proves no
        // request was sent.
        page.findViewById(R.id.btn_ok).performClick();
        TestApp.idle();
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.feedback().size());

        ((EditText) page.findViewById(R.id.edt_content)).setText("十五天预报不准");
        ((EditText) page.findViewById(R.id.edt_phone)).setText("13800000000");
        page.findViewById(R.id.btn_ok).performClick();
        TestApp.idle();
        List<Map<String, Object>> feedback = server.feedback();
        assertEquals(before + 1, feedback.size());
        // The new entry sits at index before, directly after the entries that existed earlier, and
        // carries both typed fields.
        assertEquals("十五天预报不准", feedback.get(before).get("content"));
        assertEquals("13800000000", feedback.get(before).get("phone"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("反馈成功", ((TextView) done.findViewById(R.id.tv_dialog_title)).getText().toString());
        // The page stays open while the success dialog shows and finishes only when its confirm
        // view is clicked.
        assertFalse(page.isFinishing());
        done.findViewById(R.id.tv_dialog_yes).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void settingsLogoutIsForASignedInUserAndSignsOut() {
        SettingsActivity loggedOut = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With nobody saved as signed in, both the logout row and the cancel-account row are
        // hidden from the start.
        assertEquals(View.GONE, loggedOut.binding.logoutItem.getVisibility());
        assertEquals(View.GONE, loggedOut.binding.cancelAccountItem.getVisibility());

        signedIn("小雨");
        // A new page is built because the row visibility is decided when the page is created,
        // after the user was saved.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.binding.logoutItem.getVisibility());
        settings.binding.logoutItem.performClick();
        TestApp.idle();
        assertEquals(View.GONE, settings.binding.logoutItem.getVisibility());
        assertEquals(View.GONE, settings.binding.cancelAccountItem.getVisibility());
        // Logout clears the stored user as well as the rows, leaving a user object that is not
        // logged in and has no nickname.
        assertFalse(UserInfoHelper.getInstance().getUserInfo().isLogin());
        assertEquals(null, UserInfoHelper.getInstance().getUserInfo().getNickname());
    }

    @Test
    public void cancelAccountDeletesTheServerUserThenSignsOut() {
        // The sign-in goes through the server, so the returned token identifies the server-side
        // user to look for afterwards.
        String token = LoginVipTest.signIn();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.binding.cancelAccountItem.performClick();
        // Cancelling asks first; only the positive button of the latest alert dialog sends the
        // delete request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertTrue(server.users().stream().noneMatch(u -> token.equals(u.get("token"))));
        assertFalse(UserInfoHelper.getInstance().getUserInfo().isLogin());
        assertEquals(View.GONE, settings.binding.cancelAccountItem.getVisibility());
    }

    @Test
    public void aboutShowsNameAndVersionAndOpensItsLinks() {
        SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        assertEquals("天气", text(about, R.id.tv_name));
        assertEquals("1.0", text(about, R.id.tv_version));
        Spanned links = (Spanned) ((TextView) about.findViewById(R.id.tv_agreement)).getText();
        for (ClickableSpan link : links.getSpans(0, links.length(), ClickableSpan.class)) {
            // Only the span starting at offset 0 is clicked, which is the first link in the
            // agreement text; the user agreement page is expected.
            if (links.getSpanStart(link) == 0) link.onClick(about.findViewById(R.id.tv_agreement));
        }
        Intent web = shadowOf(about).getNextStartedActivity();
        // The recorded intent is turned into a real WebViewActivity so its title and loaded URL
        // can be read.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The content frame's first child is the page's root; its child 0 is expected to be the
        // title TextView and child 1 the WebView.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("用户协议", ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals("https://app.weather.example/agreement/user.html", shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());

        // A click on the record number copies its text to the clipboard and also opens a browser
        // view intent.
        about.findViewById(R.id.tv_record_num).performClick();
        ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(about, R.id.tv_record_num), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("https://beian.miit.gov.cn/", shadowOf(about).getNextStartedActivity().getDataString());
    }
}
