package com.telratro.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlavo.bean.AdvMsgBean;
import com.evlavo.commonapi.bean.response.ScenicSpots;
import com.evlavo.commonapi.bean.response.UserInfo;
import com.evlavo.commonapi.bean.response.UserInfoHelper;
import com.evlavo.config.store.StoreMgr;
import com.evlavo.helper.AdvTimeHelper;
import com.evlavo.helper.CommonAdvertHelper;
import com.google.gson.Gson;
import com.telratro.weather.activity.FindDetailsActivity;
import com.telratro.weather.activity.NewMainActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void setUp() {
        TestApp.server();
        SmLakeApplication.counter = 0;
    }

    private static void advert(String site, int type, int slot, int times) {
        AdvMsgBean advert = new AdvMsgBean();
        advert.setAdsite(site);
        advert.setAdtypeid(type);
        advert.setAdsiteno(slot);
        advert.setTimes(times);
        advert.setTitle(site + slot);
        advert.save();
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void backShowsTheStoredQuitAdvertAndItsCloseExits() {
        advert("quit", 3, 1, 0);
        NewMainActivity main = TestApp.mainScreen();
        main.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        assertTrue(TestApp.exits(withText(quit.getWindow().getDecorView(), "关闭")::performClick));
    }

    @Test
    public void withoutQuitAdvertOrForAVipBackAsksAgainThenExits() {
        NewMainActivity main = TestApp.mainScreen();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertTrue(TestApp.exits(main::onBackPressed));

        advert("quit", 3, 1, 0);
        UserInfoHelper.getInstance().saveUserInfo(new Gson().fromJson("{\"vip\":true}", UserInfo.class), true);
        ShadowToast.reset();
        TestApp.mainScreen().onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    private static int openDetails(int times) {
        ScenicSpots.ScenicSpotItem spot = new ScenicSpots.ScenicSpotItem();
        spot.name = "景点";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindDetailsActivity.class).putExtra("item", spot);
        for (int i = 0; i < times; i++) {
            Robolectric.buildActivity(FindDetailsActivity.class, intent).setup();
        }
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void everyThirdDetailsOpeningShowsTheDefaultAdvertUpToItsDailyCap() {
        advert("default", 8, 1, 2);
        assertEquals(0, openDetails(2));
        assertEquals(1, openDetails(1));
        assertEquals(2, openDetails(6));
        // A day after the last counted show the cap starts again.
        StoreMgr.get().setLongValue(AdvTimeHelper.DEFAULT_CSJ_ADV_TIME, System.currentTimeMillis() - AdvTimeHelper.adv_timestamp);
        assertEquals(3, openDetails(3));
    }

    @Test
    public void bannerFillsOnlyTheContainerOfAStoredSlot() {
        advert("banner", 2, 2, 0);
        NewMainActivity main = TestApp.mainScreen();
        FrameLayout slot1 = new FrameLayout(main);
        FrameLayout slot2 = new FrameLayout(main);
        CommonAdvertHelper.loadBannerAd(main, slot1, 1);
        CommonAdvertHelper.loadBannerAd(main, slot2, 2);
        assertEquals(0, slot1.getChildCount());
        assertTrue(withText(slot2, "banner2") instanceof TextView);
    }
}
