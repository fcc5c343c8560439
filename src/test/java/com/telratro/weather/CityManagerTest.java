/*
 * Checks the city manager against the weather tab of the main activity: cities saved through
 * CityStorage show up as rows in the manager's list and as pages in the tab's adapter. Each test
 * checks that adding, picking, deleting and reloading keep storage, rows and pages in agreement.
 * The helpers must run in order: showTab saves the list and starts the main activity, and reopen
 * clicks the first city page's manager button and starts what that click queued. pickCity feeds
 * back a picker result without starting the picker. Every activity started through start is
 * destroyed in tearDown, which also brings the server back up.
 */
package com.telratro.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.desmond.citypicker.bean.BaseCity;
import com.desmond.citypicker.ui.CityPickerActivity;
import com.dudu.tianqi.R;
import com.evlavo.commonapi.bean.response.WeatherOFGpsBean;
import com.evlavo.config.mmkv.MmkvMgr;
import com.hardlove.common.dialog.LoadingDialog;
import com.telratro.weather.activity.CityManagerActivity;
import com.telratro.weather.activity.NewMainActivity;
import com.telratro.weather.activity.fragment.NewHomeFragment;
import com.telratro.weather.activity.fragment.WeatherFragment;
import com.telratro.weather.utils.CityStorage;
import com.yanzhenjie.recyclerview.SwipeMenuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.common.util.FirstTimeFlags;

@RunWith(RobolectricTestRunner.class)
public class CityManagerTest {
    /**
     * Application context handed to CityStorage and FirstTimeFlags, so what the test saves is what
     * the activities under test read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller from start is kept here so tearDown can destroy it and no activity outlives
     * its test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private NewMainActivity main;
    private WeatherFragment tab;

    @Before
    public void setUp() {
        TestApp.server();
        // Marks the policy as already agreed, so the agreement dialog of a first start does not
        // come up over the pages.
        MmkvMgr.get().setBooleanValue("show_policy_agree", true);
        FirstTimeFlags.clearFirst(app, "weather_first"); // no location: the pages are the saved cities
    }

    @After
    public void tearDown() {
        // Puts the server back up even when a test failed while it was down. The loop then
        // destroys each started activity.
        TestApp.server().setDown(false);
        for (ActivityController<?> c : started) c.destroy();
    }

    /**
     * setup takes the activity through create, start and resume. idle then runs the posted work,
     * such as request replies, so the returned activity has settled.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        TestApp.idle();
        return c.get();
    }

    /** The weather tab with the saved cities, then the city manager opened from its first page. */
    private CityManagerActivity openManager(String saved) {
        showTab(saved);
        return reopen();
    }

    private void showTab(String saved) {
        // Cities are stored as one comma-joined string, as the assertions such as "北京,深圳" show.
        // Saving them before the main activity starts is what makes them the tab's pages.
        CityStorage.saveCities(app, saved);
        main = start(NewMainActivity.class, null);
        // Page 0 of the main pager is the weather tab, whose own adapter holds one page per saved
        // city.
        tab = (WeatherFragment) ((FragmentPagerAdapter) main.mViewPager.getAdapter()).getItem(0);
    }

    /**
     * Relies on showTab having set main and tab: the click on the first city page's manager button
     * queues the intent on main, and that intent starts the manager.
     */
    private CityManagerActivity reopen() {
        ((NewHomeFragment) tab.adapter.getItem(0)).binding.cityManager.performClick();
        return start(CityManagerActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** The add button, and the picker answering with this city. */
    private static void pickCity(CityManagerActivity m, String city) {
        m.findViewById(R.id.btnAddCity).performClick();
        // Sends back RESULT_OK with a BaseCity under "SELECTED_RESULT", the same shape of result
        // the real picker delivers in the first test.
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_RESULT", new BaseCity(city)));
    }

    private static View row(CityManagerActivity m, int i) {
        RecyclerView list = m.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives null for rows not laid out, so this helper only
        // works for rows already on screen.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View deleteItem(View v) {
        // Searches depth-first for the first SwipeMenuView that has children and takes its first
        // child as the delete button. It returns null when none is found.
        if (v instanceof SwipeMenuView && ((ViewGroup) v).getChildCount() > 0) return ((ViewGroup) v).getChildAt(0);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = deleteItem(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aCityPickedInThePickerGetsARowAndAPageAndASavedOneIsIgnored() {
        CityManagerActivity m = openManager("北京");
        assertEquals("北京", text(row(m, 0), R.id.areaView));

        m.findViewById(R.id.btnAddCity).performClick();
        Intent pick = shadowOf(m).getNextStartedActivity();
        // Unlike pickCity, this starts the real picker, so its list contents and its finishing
        // with a result can be checked. Position 3 must be "深圳".
        CityPickerActivity picker = start(CityPickerActivity.class, pick);
        ListView cities = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("深圳", cities.getItemAtPosition(3));
        cities.performItemClick(null, 3, 3);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are fed to the manager by hand. Robolectric does not
        // carry results between activities on its own.
        shadowOf(m).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The loading dialog must be up before idle runs the weather request and gone after it, so
        // it is dismissed once the answer arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        TestApp.idle();

        assertFalse(loading.isShowing());
        // The row is compared with what the server answered for this city, read back from
        // gpsCache, so no weather values are hard-coded.
        WeatherOFGpsBean served = SmLakeApplication.gpsCache.get("深圳"); // the stand-in's answer
        View added = row(m, 1);
        assertEquals("深圳", text(added, R.id.areaView));
        assertEquals(served.now.temperature + "℃", text(added, R.id.currTemp));
        assertEquals(served.f1.day_weather, text(added, R.id.weatherView));
        assertEquals("北京,深圳", CityStorage.getSavedCities(app));
        assertEquals(2, tab.adapter.getCount());

        // "深圳市" differs from the saved "深圳" only by its last character. It must count as the same
        // city, so the rows, the saved list and the pages all stay at two.
        pickCity(m, "深圳市");
        TestApp.idle();
        assertEquals(2, ((RecyclerView) m.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("北京,深圳", CityStorage.getSavedCities(app));
        assertEquals(2, tab.adapter.getCount());
    }

    @Test
    public void tappingARowShowsItsPageAndDeletingARowDropsItsPage() {
        CityManagerActivity m = openManager("北京,上海");
        assertEquals(2, tab.adapter.getCount());
        // In the action bar, child 1 is the title and child 0 is the back control clicked at the
        // end of this test.
        assertEquals("城市管理", ((TextView) ((ViewGroup) m.findViewById(R.id.actionbar)).getChildAt(1)).getText().toString());
        // Tapping row 1 must finish the manager and move the tab's pager to page 1, the page of
        // that row's city.
        row(m, 1).findViewById(R.id.mainLayout).performClick();
        assertTrue(m.isFinishing());
        assertEquals(1, tab.binding.viewPager.getCurrentItem());

        m = reopen();
        // Deleting row 0 must update storage, the list and the tab together. The remaining "上海"
        // then sits at index 0 everywhere, including the first page's city label.
        deleteItem(row(m, 0)).performClick();
        TestApp.idle();
        assertEquals("上海", CityStorage.getSavedCities(app));
        assertEquals("上海", text(row(m, 0), R.id.areaView));
        assertEquals(1, tab.adapter.getCount());
        assertEquals("上海", ((NewHomeFragment) tab.adapter.getItem(0)).binding.tvCity.getText().toString());

        ((ViewGroup) m.findViewById(R.id.actionbar)).getChildAt(0).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void aNameInsideAnotherNameIsItsOwnCityAndARebuiltTabKeepsItsPagesInStep() {
        CityManagerActivity m = openManager("马鞍山,上海");
        // Detaching and attaching rebuilds the tab's view. The deletes and adds that follow must
        // still reach the tab's current adapter.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow(); // the tab's view is built again
        deleteItem(row(m, 1)).performClick();
        // "鞍山" is contained in "马鞍山". It must be added as a separate city rather than taken as a
        // duplicate, giving "马鞍山,鞍山".
        pickCity(m, "鞍山");
        TestApp.idle();
        assertEquals("马鞍山,鞍山", CityStorage.getSavedCities(app));
        assertEquals(2, tab.adapter.getCount());

        deleteItem(row(m, 1)).performClick();
        TestApp.idle();
        assertEquals("马鞍山", CityStorage.getSavedCities(app));
        assertEquals(1, tab.adapter.getCount());
        // The page left must carry "马鞍山" as its "city" argument, so deleting "鞍山" removed its own
        // page and not the one whose name contains it.
        assertEquals("马鞍山", tab.adapter.getItem(0).getArguments().getString("city"));
    }

    @Test
    public void reloadingAfterAnOutageAddsNoPagesAndAFailedAddClosesItsDialog() {
        // gpsCache is cleared and the server is down while the tab loads, so every first fetch
        // fails. The server is back up before the manager reopens, and reloading must not add
        // extra rows or pages.
        SmLakeApplication.gpsCache.clear();
        TestApp.server().setDown(true);
        showTab("北京,上海");
        TestApp.server().setDown(false);
        CityManagerActivity m = reopen();
        assertEquals(2, ((RecyclerView) m.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(2, tab.adapter.getCount());

        // With the server down the add fails. The loading dialog must still close, exactly one
        // toast must appear, and the saved list must keep its two cities.
        TestApp.server().setDown(true);
        int toasts = ShadowToast.shownToastCount();
        pickCity(m, "广州");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        TestApp.idle();
        assertFalse(loading.isShowing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("北京,上海", CityStorage.getSavedCities(app));
    }
}
