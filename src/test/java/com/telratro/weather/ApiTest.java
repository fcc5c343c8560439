/*
 * Robolectric tests of the API helpers end to end: each request is subscribed with a Got observer,
 * TestApp.idle() lets the asynchronous work finish, and the assertions read what the observer
 * kept. They cover area, GPS, 24-hour and 15-day weather, the error path for an unknown city with
 * its toast, and a login after which getUserInfo posts one EvtUserInfo on RxBus.
 */
package com.telratro.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evlavo.commonapi.api.ApiServiceHelper;
import com.evlavo.commonapi.api.CommonApiServiceHelper;
import com.evlavo.commonapi.api.RxObserver;
import com.evlavo.commonapi.bean.request.LoginReq;
import com.evlavo.commonapi.bean.response.UserInfo;
import com.evlavo.commonapi.bean.response.UserInfoHelper;
import com.evlavo.commonapi.bean.response.WeatherOFGpsBean;
import com.evlavo.commonapi.bean.response.WeatherOFHour24;
import com.evlavo.commonapi.bean.response.WeatherOfDay15;
import com.evlavo.commonapi.evt.EvtUserInfo;
import com.evlavo.commonapi.evt.RxBus;
import com.st.tencentutils.QQUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /** Keeps what reached the observer. */
    static class Got<T> extends RxObserver<T> {
        /**
         * data stays null after an error, while status keeps 0 and msg stays null after a success,
         * so the fields show which callback ran.
         */
        T data;
        int status;
        String msg;

        Got() {
            super(RuntimeEnvironment.getApplication(), false);
        }

        @Override
        public void onSuccess(T t) {
            data = t;
        }

        @Override
        public void onError(int status, String msg) {
            this.status = status;
            this.msg = msg;
        }
    }

    @Before
    public void setUp() {
        TestApp.server();
    }

    @Test
    public void weatherOfAKnownCityReachesOnSuccess() {
        ApiServiceHelper api = ApiServiceHelper.getInstance();
        Got<WeatherOFGpsBean> now = new Got<>(), gps = new Got<>();
        Got<WeatherOFHour24> hours = new Got<>();
        Got<WeatherOfDay15> days = new Got<>();
        api.getWeatherOfArea("杭州").subscribe(now);
        api.getWeatherOfGps(121.5, 31.2).subscribe(gps);
        api.getWeatherOfHour24("杭州", "", "101210101").subscribe(hours);
        api.getWeatherOfDay15("杭州", "", "101210101").subscribe(days);
        // All four requests are subscribed before a single idle() drains them.
        TestApp.idle();

        assertEquals("杭州", now.data.cityInfo.c5);
        assertEquals("101210101", now.data.cityInfo.c1);
        assertEquals("68%", now.data.now.sd);
        assertEquals("阴", now.data.f1.day_weather);
        assertEquals("上海", gps.data.cityInfo.c5);
        assertEquals(24, hours.data.hourList.size());
        assertEquals(15, days.data.dayList.size());
        // The first day must be today in yyyyMMdd, the BASIC_ISO_DATE form.
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), days.data.dayList.get(0).daytime);
    }

    @Test
    public void unknownCityReachesOnErrorAndByDefaultTellsTheUser() {
        Got<WeatherOFGpsBean> got = new Got<>();
        ApiServiceHelper.getInstance().getWeatherOfArea("火星").subscribe(got);
        // Got overrides onError without calling super, so the toast checked below must come from
        // this observer, which keeps RxObserver's own onError.
        ApiServiceHelper.getInstance().getWeatherOfArea("火星").subscribe(new RxObserver<WeatherOFGpsBean>(RuntimeEnvironment.getApplication(), false) {
            @Override
            public void onSuccess(WeatherOFGpsBean o) {
            }
        });
        TestApp.idle();
        assertNull(got.data);
        assertEquals(1001, got.status);
        // The message must name the city; if it does not, the assertion reports the message
        // itself.
        assertTrue(got.msg, got.msg.contains("火星"));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(got.msg, toast.getText().toString());
    }

    @Test
    public void loginThenUserInfoKeepsTheSignedInUser() {
        CommonApiServiceHelper common = CommonApiServiceHelper.getInstance();
        AtomicInteger events = new AtomicInteger();
        // Counts every EvtUserInfo posted on RxBus; the subscription is disposed before the final
        // asserts.
        Disposable sub = RxBus.getInstance().toObserverable(EvtUserInfo.class).subscribe(e -> events.incrementAndGet());

        common.getUserInfo(); // signed out: the server refuses, nothing is posted
        TestApp.idle();
        assertEquals(0, events.get());

        Got<UserInfo> login = new Got<>();
        // nanoTime gives a fresh openId on each run.
        String openId = "api-" + System.nanoTime();
        common.login(LoginReq.createFromQQUserInfo(new QQUserInfo("小明", "https://a.example/1.png", ""), openId)).subscribe(login);
        TestApp.idle();
        assertEquals("小明", login.data.getNickname());
        UserInfoHelper.getInstance().saveUserInfo(login.data, true); // as LoginActivity does

        // Now signed in, the same call succeeds and posts exactly one event.
        common.getUserInfo();
        TestApp.idle();
        sub.dispose();
        assertEquals(1, events.get());
        UserInfo kept = UserInfoHelper.getInstance().getUserInfo();
        assertTrue(kept.isLogin());
        // A fresh login is not VIP, and the kept user has the id that login returned.
        assertFalse(kept.isVip());
        assertEquals(login.data.getId(), kept.getId());
        assertEquals("小明", kept.getNickname());
    }
}
