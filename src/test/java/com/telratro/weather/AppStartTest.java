/*
 * Drives a first launch under Robolectric: the splash activity shows the policy agreement,
 * accepting it stores the "show_policy_agree" flag, and closing the splash advert starts the main
 * activity. The main activity is then built from the very intent the splash queued. After a test
 * idle, the main activity must show four bottom-menu entries and four pager pages in a fixed
 * order. setUp calls TestApp.server() first, so the test API server is in place before any
 * activity starts.
 */
package com.telratro.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;

import com.dudu.tianqi.R;
import com.evlavo.config.mmkv.MmkvMgr;
import com.telratro.weather.activity.NewMainActivity;
import com.telratro.weather.activity.SplashActivity;
import com.telratro.weather.activity.fragment.FindFragment;
import com.telratro.weather.activity.fragment.MyFragment;
import com.telratro.weather.activity.fragment.StarFragment;
import com.telratro.weather.activity.fragment.WeatherFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() {
        TestApp.server();
    }

    @Test
    public void firstStartAgreesAndReachesTheFourPages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Right after setup the most recently shown dialog is the agreement, so getLatestDialog
        // finds it without any lookup by id.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // The OK button id is taken from com.evlavo.R rather than the app's R.
        agreement.findViewById(com.evlavo.R.id.btn_ok).performClick();
        assertTrue(MmkvMgr.get().getBooleanValue("show_policy_agree"));
        // withText searches under the advert container for the view with this text. Clicking it
        // ends the splash, which is what queues the next activity.
        TestApp.withText(splash.findViewById(R.id.fl_ad_container), "关闭").performClick(); // the splash advert
        // getNextStartedActivity hands back the intent the splash started. Passing that same
        // intent to buildActivity keeps whatever extras the splash put on it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        // The location explanation comes first; cancelling it still builds the pages.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        // The menu and the pager adapter must agree on four entries. The order checked below puts
        // the star page at index 2.
        assertEquals(4, main.navView.getMenu().size());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) main.mViewPager.getAdapter();
        assertEquals(4, pages.getCount());
        assertTrue(pages.getItem(0) instanceof WeatherFragment);
        assertTrue(pages.getItem(1) instanceof FindFragment);
        assertTrue(pages.getItem(2) instanceof StarFragment);
        assertTrue(pages.getItem(3) instanceof MyFragment);
        // Clicking the star entry must move the pager to index 2, which ties the menu order to the
        // page order asserted above.
        main.navView.findViewById(R.id.navigation_star).performClick();
        assertEquals(2, main.mViewPager.getCurrentItem());
    }
}
