/*
 * Tests the star (constellation) tab. The ratings and texts shown on the page are compared with
 * the local API server's own answer, fetched directly by answer(). setUp opens the tab and keeps
 * its binding in star; the tests then read the day and year views, change the sign through
 * StarChangeActivity and check that the stored choice and the tab follow. The year ratings come
 * from index strings, which index() converts to the same scale as the day star ratings.
 */
package com.telratro.weather;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dudu.tianqi.R;
import com.evlavo.commonapi.bean.response.ConstellationResultInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.telratro.weather.activity.NewMainActivity;
import com.telratro.weather.activity.StarChangeActivity;
import com.telratro.weather.activity.fragment.StarFragment;
import com.telratro.weather.databinding.FragmentStarBinding;
import com.telratro.weather.utils.CityStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;


@RunWith(RobolectricTestRunner.class)
public class StarTest {
    private NewMainActivity main;
    private FragmentStarBinding star;

    @Before
    public void setUp() {
        TestApp.server();
        main = TestApp.mainScreen();
        main.navView.findViewById(R.id.navigation_star).performClick();
        TestApp.idle();
        // instantiateItem returns the fragment the pager already holds at position 2, so this
        // binding is the one being displayed.
        star = ((StarFragment) main.mViewPager.getAdapter().instantiateItem(main.mViewPager, 2)).binding;
    }

    /** The stand-in's answer for a star, read straight from it to compare with what the page shows. */
    private static ConstellationResultInfo answer(String pinyin) throws Exception {
        // The property was set by TestApp.server() with a trailing slash. For example, "baiyang"
        // gives .../star?needYear=1&star=baiyang, which asks for the year data as well.
        URL url = new URL(System.getProperty("weather.api.url") + "star?needYear=1&star=" + pinyin);
        try (Reader r = new InputStreamReader(url.openStream(), UTF_8)) {
            // Only the "data" object of the response maps onto ConstellationResultInfo.
            return new Gson().fromJson(JsonParser.parseReader(r).getAsJsonObject().get("data"),
                    ConstellationResultInfo.class);
        }
    }

    /**
     * Ratings are compared with a tolerance of 0.01 because RatingBar works in floats. The Texts
     * parameter lets the same check serve both the day and the year answers.
     */
    private void assertShows(ConstellationResultInfo.Texts t, float summary, float love, float work, float money) {
        assertEquals(summary, star.rbSummary.getRating(), 0.01f);
        assertEquals(love, star.rbLove.getRating(), 0.01f);
        assertEquals(work, star.rbWork.getRating(), 0.01f);
        assertEquals(money, star.rbMoney.getRating(), 0.01f);
        assertEquals(t.general_txt, star.tvGeneral.getText().toString());
        assertEquals(t.love_txt, star.tvLove.getText().toString());
        assertEquals(t.lucky_color, star.tvLuckyColor.getText().toString());
        assertEquals(t.lucky_num, star.tvLuckyNum.getText().toString());
        assertEquals(t.grxz, star.tvGrxz.getText().toString());
        assertEquals(t.lucky_time, star.tvLuckyTime.getText().toString());
    }

    private static float index(String n) {
        assertTrue(n, n.endsWith("分"));
        // An index such as "85分" drops its last character and divides by 20: 85 / 20 = 4.25 stars.
        // A value without the suffix fails with itself as the message, and a non-number throws
        // NumberFormatException.
        return Integer.parseInt(n.substring(0, n.length() - 1)) / 20f;
    }

    @Test
    public void showsAriesDayThenYearRatingsFromIndexes() throws Exception {
        assertEquals("白羊座", star.tvConstellationName.getText().toString());
        assertEquals("03.21-04.20", star.tvConstellationDate.getText().toString());
        // Aries is the sign shown when no other sign has been chosen in this test's storage.
        assertEquals(R.drawable.constellation_b, shadowOf(star.ivConstellation.getDrawable()).getCreatedFromResId());
        ConstellationResultInfo a = answer("baiyang");
        ConstellationResultInfo.ConstellationInfo d = a.day;
        assertTrue(star.tvGeneral.getText().toString().startsWith("白羊座今日"));
        assertShows(d, d.summary_star, d.love_star, d.work_star, d.money_star);

        star.tabYear.performClick();
        assertTrue(star.tabYear.isChecked());
        assertFalse(star.tabToday.isChecked());
        ConstellationResultInfo.ConstellationYearInfo y = a.year;
        // The page rates the year from the index strings, so the expected ratings are derived the
        // same way.
        assertShows(y, index(y.general_index), index(y.love_index), index(y.work_index), index(y.money_index));
    }

    private StarChangeActivity openChange() {
        star.changeStar.performClick();
        // The sign picker is started from the main activity, so its intent is read from there.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StarChangeActivity.class.getName(), next.getComponent().getClassName());
        StarChangeActivity change = Robolectric.buildActivity(StarChangeActivity.class, next).setup().get();
        TestApp.idle();
        return change;
    }

    private static RecyclerView.ViewHolder cell(StarChangeActivity change, int position) {
        RecyclerView grid = change.findViewById(R.id.rvConstellations);
        // Scrolling first makes sure the row is laid out; otherwise
        // findViewHolderForAdapterPosition returns null and the caller throws.
        grid.scrollToPosition(position);
        TestApp.idle();
        return grid.findViewHolderForAdapterPosition(position);
    }

    private static int icon(StarChangeActivity change, int position) {
        ImageView v = cell(change, position).itemView.findViewById(R.id.iconView);
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void choosingLibraStoresItAndTheStarPageFollows() throws Exception {
        StarChangeActivity change = openChange();
        // Position 0 is the current sign, Aries, and shows the double-letter icon; after the
        // change, the chosen cell has the double-letter icon and the others the single-letter one.
        assertEquals(R.drawable.constellation_bb, icon(change, 0));
        // Position 6 is Libra, as the stored index below confirms.
        cell(change, 6).itemView.performClick();
        TestApp.idle();
        change.findViewById(R.id.tvConfirm).performClick();
        assertTrue(change.isFinishing());
        assertEquals(6, CityStorage.getConstellationIndex(change));
        // Both the index and a string containing the sign's pinyin are stored, and the star tab
        // reads them back when it updates.
        assertTrue(CityStorage.getConstellation(change).contains("tiancheng"));

        // Idling lets the star tab react to the new choice and fetch Libra's data before its views
        // are read.
        TestApp.idle();
        assertEquals("天秤座", star.tvConstellationName.getText().toString());
        assertEquals("09.23-10.23", star.tvConstellationDate.getText().toString());
        assertEquals(R.drawable.constellation_g, shadowOf(star.ivConstellation.getDrawable()).getCreatedFromResId());
        ConstellationResultInfo.ConstellationInfo d = answer("tiancheng").day;
        assertShows(d, d.summary_star, d.love_star, d.work_star, d.money_star);

        StarChangeActivity again = openChange();
        assertEquals(R.drawable.constellation_gg, icon(again, 6));
        // Reopening the picker shows Libra highlighted and Aries back to its plain icon, so the
        // highlight follows the stored choice.
        assertEquals(R.drawable.constellation_b, icon(again, 0));
    }
}
