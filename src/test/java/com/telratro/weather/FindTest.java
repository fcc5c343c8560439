/*
 * Checks the find tab's paged list of scenic spots and the details page opened from it. setUp
 * starts the main screen, switches to the find tab and takes the pager's FindFragment, whose list
 * must be for "北京". row scrolls before each lookup so that positions off screen get a view holder,
 * and open clicks a row and starts the details activity with the intent that click queued. The
 * item count growing from 4 to 6 after a scroll shows the next page being appended.
 * SmLakeApplication.counter and the stored advert time decide when a details opening shows an
 * interstitial dialog.
 */
package com.telratro.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dudu.tianqi.R;
import com.evlavo.commonapi.bean.response.ScenicSpots;
import com.evlavo.config.store.StoreMgr;
import com.evlavo.helper.AdvTimeHelper;
import com.telratro.weather.activity.FindDetailsActivity;
import com.telratro.weather.activity.NewMainActivity;
import com.telratro.weather.activity.fragment.FindFragment;
import com.telratro.weather.databinding.ActivityFindDetailsBinding;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class FindTest {
    private NewMainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestApp.server();
        main = TestApp.mainScreen();
        main.navView.findViewById(R.id.navigation_find).performClick();
        TestApp.idle();
        // instantiateItem returns the fragment the pager already holds at position 1 rather than a
        // new one, so its binding is the one on screen.
        FindFragment find = (FindFragment) main.mViewPager.getAdapter().instantiateItem(main.mViewPager, 1);
        list = find.binding.recyclerView;
        assertEquals("北京", find.binding.cityName.getText().toString());
    }

    private View row(int position) {
        // Scrolling and then idling lays the row out, so the holder lookup below does not come
        // back null.
        list.scrollToPosition(position);
        TestApp.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private ActivityFindDetailsBinding open(int position) {
        row(position).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        FindDetailsActivity details = Robolectric.buildActivity(FindDetailsActivity.class, next).setup().get();
        return details.binding;
    }

    @Test
    public void firstPageThenScrollAppendsTheNextPage() {
        assertEquals(4, list.getAdapter().getItemCount());
        View gugong = row(0);
        assertEquals("故宫博物院", text(gugong, R.id.name));
        assertEquals("东城区.北京市.北京", text(gugong, R.id.location));
        View badaling = row(3);
        assertEquals("八达岭长城", text(badaling, R.id.name));
        ImageView icon = badaling.findViewById(R.id.iconView);
        assertEquals(R.drawable.no_picture_d, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Scrolling near the end starts loading the next page, and idle completes it: four rows
        // become six, and row 5 comes from the new page.
        list.smoothScrollBy(0, 200);
        TestApp.idle();
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("南锣鼓巷", text(row(5), R.id.name));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowReboundToASpotWithoutPictureKeepsItsPlaceholder() {
        row(0).performClick();
        // The details intent carries the spot under "item". Its first picture URL is needed so
        // Picasso's cached copy can be dropped.
        ScenicSpots.ScenicSpotItem gugong = (ScenicSpots.ScenicSpotItem) shadowOf(main).getNextStartedActivity().getSerializableExtra("item");
        Picasso.get().invalidate(gugong.picList.get(0).picUrl); // its picture is fetched again
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // One holder bound first to row 0 and then to row 3 imitates recycling. Row 0's picture
        // arrives during idle, after the holder already shows row 3, and must not replace row 3's
        // placeholder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 3); // recycled for 八达岭长城 before the picture arrives
        TestApp.idle();
        ImageView icon = holder.itemView.findViewById(R.id.iconView);
        assertEquals(R.drawable.no_picture_d, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void detailsShowLowestPricesAndCouponOrHideThem() {
        SmLakeApplication.counter = 2; // this opening is a third one: its advert call must not break the page
        ActivityFindDetailsBinding gugong = open(0);
        assertEquals("故宫博物院", gugong.tvName.getText().toString());
        assertEquals(View.VISIBLE, gugong.layoutPrice.getVisibility());
        // Each price reads "¥N起/人", with N being the lowest price for that kind of visitor.
        assertEquals("¥40起/人", gugong.tvAdultPrice.getText().toString());
        assertEquals("¥20起/人", gugong.tvStudentPrice.getText().toString());
        assertEquals("¥10起/人", gugong.tvChildPrice.getText().toString());
        assertEquals(View.VISIBLE, gugong.layoutCoupon.getVisibility());
        assertEquals("网上预约立减5元", gugong.tvCoupon.getText().toString());

        list.smoothScrollBy(0, 200);
        TestApp.idle();
        ActivityFindDetailsBinding nanluo = open(5);
        assertEquals("南锣鼓巷", nanluo.tvName.getText().toString());
        // A spot with no prices and no coupon hides both blocks, and its main picture falls back
        // to no_picture_f.
        assertEquals(View.GONE, nanluo.layoutPrice.getVisibility());
        assertEquals(View.GONE, nanluo.layoutCoupon.getVisibility());
        assertEquals(R.drawable.no_picture_f, shadowOf(nanluo.ivPicture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void everyThirdDetailsOpeningShowsTheShippedAdvertUpToItsDailyCap() {
        // With the counter at 0, openings 3, 6, 9 and 12 are every third one. The expected list
        // leaves out 9, so the daily cap has stopped the advert after two shows until the stored
        // time is moved back at opening 10.
        SmLakeApplication.counter = 0;
        View gugong = row(0);
        List<Integer> withAdvert = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            if (i == 10) { // a day after the first counted show the cap starts again
                // Sets the stored show time to now minus adv_timestamp.
                StoreMgr.get().setLongValue(AdvTimeHelper.DEFAULT_CSJ_ADV_TIME, System.currentTimeMillis() - AdvTimeHelper.adv_timestamp);
            }
            int before = ShadowDialog.getShownDialogs().size();
            gugong.performClick();
            Robolectric.buildActivity(FindDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            // An opening counts as having an advert when the number of shown dialogs grew during
            // it.
            if (ShadowDialog.getShownDialogs().size() > before) withAdvert.add(i);
        }
        assertEquals(List.of(3, 6, 12), withAdvert);
        // The last dialog's window must contain the text "广告 插屏", which is the shipped advert.
        assertNotNull(TestApp.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告 插屏"));
    }
}
