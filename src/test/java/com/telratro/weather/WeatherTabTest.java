/*
 * Tests the weather tab of the main screen: locating the city on a first start, rebuilding the
 * pages from stored weather when the server is down, carrying on after location is denied, and
 * adding a city when none exists. locateAt feeds a GPS fix to Robolectric's location manager, and
 * start builds activities and records their controllers in started so tearDown can destroy them.
 * The in-memory gpsCache and the server's down flag are shared across tests, so setUp clears the
 * first and tearDown resets the second.
 */
package com.telratro.weather;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.UtilsTransActivity4MainProcess;
import com.desmond.citypicker.bean.BaseCity;
import com.dudu.tianqi.R;
import com.evlavo.commonapi.bean.response.WeatherOFGpsBean;
import com.evlavo.commonapi.bean.response.WeatherOFHour24;
import com.evlavo.commonapi.bean.response.WeatherOfDay15;
import com.evlavo.config.mmkv.MmkvMgr;
import com.google.gson.Gson;
import com.telratro.weather.activity.CityManagerActivity;
import com.telratro.weather.activity.NewMainActivity;
import com.telratro.weather.activity.fragment.NewHomeFragment;
import com.telratro.weather.activity.fragment.WeatherFragment;
import com.telratro.weather.databinding.FragmentNewHomeBinding;
import com.telratro.weather.utils.CityStorage;
import com.telratro.weather.utils.TimeUtils;
import com.telratro.weather.utils.WeatherIconUtils;
import com.telratro.weather.views.TopToastDialog;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.common.util.FirstTimeFlags;

@RunWith(RobolectricTestRunner.class)
public class WeatherTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity built through start() is listed here so tearDown can destroy it.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        TestApp.server();
        MmkvMgr.get().setBooleanValue("show_policy_agree", true);
        SmLakeApplication.gpsCache.clear(); // a fresh process: nothing cached in memory
    }

    @After
    public void tearDown() {
        // The server is shared by the JVM, so a test that took it down must bring it back or later
        // tests would see failures.
        TestApp.server().setDown(false);
        for (ActivityController<?> c : started) c.destroy(); // unregisters the pages from EventBus
    }

    private void locateAt(double lat, double lon) {
        // Granting both permissions lets the app read the location without showing the system
        // permission screen.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        // The app reads the last known GPS fix, so setting it is enough to make the location
        // appear.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the lifecycle through resume, so the page has been created and shown by the
        // time it is returned.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    private static WeatherFragment weatherTab(NewMainActivity main) {
        // The weather tab is pager position 0 of the main screen.
        return (WeatherFragment) ((FragmentPagerAdapter) main.mViewPager.getAdapter()).getItem(0);
    }

    private static FragmentNewHomeBinding page(WeatherFragment tab, int i) {
        // Each page of the weather tab is a NewHomeFragment, one per city.
        return ((NewHomeFragment) tab.adapter.getItem(i)).binding;
    }

    private static String text(RecyclerView list, int row, int id) {
        // The row must already be laid out; otherwise findViewHolderForAdapterPosition returns
        // null and this throws.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartLocatesTheCityAndShowsItsWeatherThenTheSavedCity() {
        locateAt(31.23, 121.47); // 上海
        CityStorage.saveCities(app, "广州");
        // Recorded so the test can show that this start reported itself to the server.
        int starts = TestApp.server().appStarts();
        NewMainActivity main = start(NewMainActivity.class, null);
        Dialog top = null;
        // Keeps the last TopToastDialog among all shown dialogs. If none was shown, top stays null
        // and the next line throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof TopToastDialog) top = d;
        assertTrue(top.isShowing());
        // The positive button of the explanation dialog goes on to the location request, which the
        // permissions granted above satisfy.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();

        // The top dialog closes once the explanation is answered, and the first-start flag is
        // cleared.
        assertFalse(top.isShowing());
        assertFalse(FirstTimeFlags.isFirst(app, "weather_first"));
        assertEquals("上海", CityStorage.getLocationCity(app));
        assertTrue(TestApp.server().appStarts() > starts);
        assertTrue(UMConfigure.isInit);
        WeatherFragment tab = weatherTab(main);
        // Two pages: the located city first, then the saved city.
        assertEquals(2, tab.adapter.getCount());

        FragmentNewHomeBinding b = page(tab, 0);
        // What the stand-in answered: the in-memory bean and the location city's stored lists.
        WeatherOFGpsBean now = SmLakeApplication.gpsCache.get("上海");
        assertEquals("上海", b.tvCity.getText().toString());
        assertEquals(now.now.temperature + "℃", b.tvTemperature.getText().toString());
        assertEquals(now.now.weather, b.tvWeather.getText().toString());
        assertEquals(now.f1.index.wash_car.title, b.tvIndexWashCar.getText().toString());
        WeatherOFHour24.WeatherHour hour = new Gson().fromJson(CityStorage.getHour24Weather(app), WeatherOFHour24.class).hourList.get(0);
        // The hourly list has 24 rows, and its first row shows the formatted time and temperature
        // of the stored first hour.
        assertEquals(24, b.rvHour24.getAdapter().getItemCount());
        assertEquals(TimeUtils.getHourTime(hour.time), text(b.rvHour24, 0, R.id.tv1));
        assertEquals(hour.temperature + "℃", text(b.rvHour24, 0, R.id.tv2));
        WeatherOfDay15 days = new Gson().fromJson(CityStorage.getDay15Weather(app), WeatherOfDay15.class);
        // Collapsed, the day list shows 7 rows; after the toggle it shows 15 and the arrow
        // switches to the up icon.
        assertEquals(7, b.rvDay15.getChildCount());
        assertEquals("今天", text(b.rvDay15, 0, R.id.tv2));
        assertEquals(days.dayList.get(1).day_air_temperature + "℃", text(b.rvDay15, 1, R.id.tv3));

        b.expandToggle.performClick();
        TestApp.idle();
        assertEquals(15, b.rvDay15.getChildCount());
        assertEquals(days.dayList.get(14).day_air_temperature + "℃", text(b.rvDay15, 14, R.id.tv3));
        assertEquals(R.drawable.home_icon_up, shadowOf(b.ivExpandArrow.getDrawable()).getCreatedFromResId());

        assertEquals("广州", page(tab, 1).tvCity.getText().toString());
        WeatherOFGpsBean gz = SmLakeApplication.gpsCache.get("广州"); // its f3 and now differ in class
        // The third-day icon is derived from the third-day weather code, and the expected icon is
        // built with the same utility.
        assertEquals(WeatherIconUtils.getWeatherIcon(gz.f3.day_weather_code), shadowOf(page(tab, 1).ivAfterTomorrowWeather.getDrawable()).getCreatedFromResId());
        b.cityManager.performClick();
        assertEquals(CityManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheStandInDownThePagesAreBuiltFromTheStoredWeatherAndRefreshStops() throws Exception {
        locateAt(23.13, 113.26); // 广州
        FirstTimeFlags.clearFirst(app, "weather_first"); // a later start goes straight to the permission check
        NewMainActivity first = start(NewMainActivity.class, null);
        TestApp.idle();
        // With the first-start flag cleared and permission already granted, no explanation dialog
        // appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        FragmentNewHomeBinding before = page(weatherTab(first), 0);
        // These values from the first start are later expected again from storage.
        String temperature = before.tvTemperature.getText().toString(), firstHour = text(before.rvHour24, 0, R.id.tv2);

        SmLakeApplication.gpsCache.clear(); // the app is started again with the stand-in down
        TestApp.server().setDown(true);
        NewMainActivity main = start(NewMainActivity.class, null);
        TestApp.idle();
        // Four pager pages are built even with the server down.
        assertEquals(4, main.mViewPager.getAdapter().getCount());
        FragmentNewHomeBinding b = page(weatherTab(main), 0);
        assertEquals("广州", b.tvCity.getText().toString());
        // The temperature and the first hourly row match the earlier start because they are
        // rebuilt from storage, not fetched.
        assertEquals(temperature, b.tvTemperature.getText().toString());
        assertEquals(firstHour, text(b.rvHour24, 0, R.id.tv2));
        assertEquals(7, b.rvDay15.getChildCount());

        pull(b.refreshLayout);
        // The pull starts a refresh, and the failed request stops it again after idling.
        assertTrue(b.refreshLayout.isRefreshing());
        TestApp.idle();
        assertFalse(b.refreshLayout.isRefreshing());
    }

    @Test
    public void deniedLocationStillBuildsThePages() {
        NewMainActivity main = start(NewMainActivity.class, null);
        // Without granted permissions, accepting the explanation leads to the permission request
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent ask = shadowOf(app).getNextStartedActivity(); // utilcode's permission screen
        Activity asking = Robolectric.buildActivity(UtilsTransActivity4MainProcess.class, ask).setup().get();
        String[] wanted = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        // Request code 1 is the one expected by that screen; denying both permissions leads to
        // another alert.
        asking.onRequestPermissionsResult(1, wanted, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestApp.idle();
        // The pager is not built while that alert waits for an answer.
        assertNull(main.mViewPager.getAdapter());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        // Declining builds the four pages anyway, with no location city stored (an empty string).
        assertEquals(4, main.mViewPager.getAdapter().getCount());
        assertEquals("", CityStorage.getLocationCity(app));
    }

    @Test
    public void withNoCityTheCityManagerOpensAndAnAddedCityGetsAPage() {
        FirstTimeFlags.clearFirst(app, "weather_first");
        NewMainActivity main = start(NewMainActivity.class, null);
        TestApp.idle();
        WeatherFragment tab = weatherTab(main);
        // With no city at all, the tab shows its no-city view and opens the city manager by
        // itself.
        assertEquals(View.VISIBLE, tab.binding.noCity.getVisibility());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CityManagerActivity.class.getName(), open.getComponent().getClassName());

        CityManagerActivity m = start(CityManagerActivity.class, open);
        m.findViewById(R.id.btnAddCity).performClick();
        // The city picker is simulated by returning RESULT_OK with a BaseCity under the
        // "SELECTED_RESULT" key.
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_RESULT", new BaseCity("成都")));
        TestApp.idle();
        assertEquals(View.GONE, tab.binding.noCity.getVisibility());
        // The added city gets exactly one page and the no-city view hides.
        assertEquals(1, tab.adapter.getCount());
        assertEquals("成都", page(tab, 0).tvCity.getText().toString());
    }

    /** A finger dragging the page down; Robolectric never tells the spinner view its animation ended, so this does. */
    private static void pull(SwipeRefreshLayout v) throws Exception {
        // All events share one down time and event time; only the action and y change.
        long t = SystemClock.uptimeMillis();
        // At x = 100 the finger goes down at y 10, moves to 60 and then to 460, and lifts at 460:
        // a 450-pixel drag, far enough to trigger a refresh.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 460}, {MotionEvent.ACTION_UP, 460}};
        for (int[] m : moves) v.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
        // These are private members of the library classes reached by reflection; renaming them
        // there would make these lookups throw.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        circle.setAccessible(true);
        // Calling onAnimationEnd on the spinner's circle view completes the animation started on
        // release, so the layout can go on with the refresh.
        end.invoke(circle.get(v));
    }
}
