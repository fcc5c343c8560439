/*
 * Robolectric tests of the main screen's back handling and banner loading. Each test starts from
 * TestApp.server() and gets the activity from TestApp.mainScreen(), then finds views by their text
 * with TestApp.withText and checks finishing with TestApp.exits.
 */
package com.telratro.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlavo.commonapi.bean.response.UserInfo;
import com.evlavo.commonapi.bean.response.UserInfoHelper;
import com.evlavo.helper.CommonAdvertHelper;
import com.google.gson.Gson;
import com.telratro.weather.activity.NewMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The advert slots the app ships and stores at start. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void setUp() {
        TestApp.server();
    }

    @Test
    public void backShowsTheQuitAdvertAndItsCloseExits() {
        NewMainActivity main = TestApp.mainScreen();
        main.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        // The back press must show a dialog holding a TextView with the quit advert's text.
        assertTrue(TestApp.withText(quit.getWindow().getDecorView(), "广告 退出") instanceof TextView);
        assertTrue(TestApp.exits(TestApp.withText(quit.getWindow().getDecorView(), "关闭")::performClick));
    }

    @Test
    public void forAVipBackAsksAgainThenExits() {
        // The VIP user is saved before the screen is built, so the screen starts with a VIP user.
        UserInfoHelper.getInstance().saveUserInfo(new Gson().fromJson("{\"vip\":true}", UserInfo.class), true);
        NewMainActivity main = TestApp.mainScreen();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // For a VIP the first back press gives only the toast: no dialog is shown and the activity
        // stays.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertFalse(main.isFinishing());
        // The second back press ends the activity.
        assertTrue(TestApp.exits(main::onBackPressed));
    }

    @Test
    public void bannerFillsOnlyTheContainerOfAShippedSlot() {
        NewMainActivity main = TestApp.mainScreen();
        FrameLayout slot1 = new FrameLayout(main);
        FrameLayout slot2 = new FrameLayout(main);
        CommonAdvertHelper.loadBannerAd(main, slot1, 1);
        CommonAdvertHelper.loadBannerAd(main, slot2, 2);
        assertTrue(TestApp.withText(slot1, "广告 横幅") instanceof TextView);
        // The same call for slot 2 leaves its container empty.
        assertEquals(0, slot2.getChildCount());
    }
}
