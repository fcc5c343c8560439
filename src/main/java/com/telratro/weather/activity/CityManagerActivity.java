/*
 * Manages the user's saved cities, which CityStorage keeps as one comma-separated string of names.
 * onCreate builds the list and the add button in initView. initData then shows cities that already
 * have weather in SmLakeApplication.gpsCache and fetches the rest one by one through
 * loadCityWeather. The swipe menu on the right of each row deletes the city from the list and the
 * saved string and posts CityRemovedEvent. The add button opens CityPickerActivity with request
 * code 1000, and onActivityResult passes a city that is not yet saved to loadCityWeather, which
 * stores, caches and shows it and posts CityHolder.
 */
package com.telratro.weather.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.telratro.weather.SmLakeApplication;
import com.telratro.weather.event.CityHolder;
import com.telratro.weather.adapter.CityManageListAdapter;
import com.telratro.weather.event.CityRemovedEvent;
import com.telratro.weather.utils.CityStorage;
import com.telratro.weather.utils.StatusBarUtils2;
import com.telratro.weather.utils.VerticalItemDecoration;
import com.telratro.weather.views.ActionBarView;
import com.blankj.utilcode.util.SizeUtils;
import com.desmond.citypicker.bean.BaseCity;
import com.desmond.citypicker.ui.CityPickerActivity;
import com.dudu.tianqi.R;
import com.hardlove.common.dialog.LoadingDialog;
import com.evlavo.commonapi.api.ApiServiceHelper;
import com.evlavo.commonapi.api.RxObserver;
import com.evlavo.commonapi.bean.response.WeatherOFGpsBean;
import com.evlavo.commonapi.util.MLogUtil;
import com.rxjava.rxlife.RxLife;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityManagerActivity extends BaseActivity {

    /**
     * Its list is the shown order: cached cities first, then fetched ones in the order replies
     * arrive, which can differ from the saved string. Deletion therefore goes by city name, not by
     * index into the saved string.
     */
    private CityManageListAdapter adapter;
    private Button addCityButton;
    private SwipeRecyclerView recyclerView;
    /**
     * Set only for user-started adds; while it is non-null, a success or error callback dismisses
     * it and sets it back to null.
     */
    private LoadingDialog loadingDialog;

    @SuppressLint("CheckResult")
    private void initData() {
        String cities = CityStorage.getSavedCities(getApplicationContext());
        List<WeatherOFGpsBean> showCities = new ArrayList<>();
        List<String> needreload = new ArrayList<>();
        if (!TextUtils.isEmpty(cities)) {

            // Empty pieces are skipped, so "北京,,上海" yields two names.
            String[] citynames = cities.split(",");
            for (String cityname : citynames) {
                if (!TextUtils.isEmpty(cityname)) {
                    // Keys are the c5 names, the same names loadCityWeather writes to storage.
                    WeatherOFGpsBean cache = SmLakeApplication.gpsCache.get(cityname);
                    if (cache != null) {
                        showCities.add(cache);
                    } else
                        needreload.add(cityname);
                }
            }

        }
        // With nothing cached, the adapter's list is left as it is, and fetched cities are
        // appended to it later.
        if (showCities.size() > 0) {
            adapter.setCityList(showCities);
            adapter.notifyDataSetChanged();
        }

        // Reloads pass isAddNew false: no dialog, no storage write, no cache entry and no
        // CityHolder event; the row is only appended.
        for (int i = 0; i < needreload.size(); i++) {
            loadCityWeather(needreload.get(i), false);
        }
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new CityManageListAdapter(this);
        recyclerView.addItemDecoration(new VerticalItemDecoration(12,this));
        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // 70 dp converted to pixels for the delete button width.
                int width = SizeUtils.dp2px(70f);
                // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
                // 2. 指定具体的高，比如80;
                // 3. WRAP_CONTENT，自身高度，不推荐;
                SwipeMenuItem deleteItem = new SwipeMenuItem(CityManagerActivity.this);
                deleteItem.setBackground(R.drawable.selector_red)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // This is the only menu item and it sits on the right side only, so the click
                // handler below reacts just to that side at position 0.
                rightMenu.addMenuItem(deleteItem);


            }
        });

        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu(); // 关闭被点击的菜单。

                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

                if (direction == -1) {
                    if (menuPosition == 0) {
                        // The name is read before the row is removed, since removal shifts later
                        // rows up.
                        WeatherOFGpsBean wbean = adapter.getCityList().get(position);
                        String city = wbean.cityInfo.c5;
                        Log.d("111111","22222222 city=" + city);
                        adapter.getCityList().remove(position);
                        adapter.notifyDataSetChanged();
                        String cities = CityStorage.getSavedCities(getApplicationContext());
                        if (!TextUtils.isEmpty(cities)) {
                            // Whole names are compared, so "马鞍山,鞍山" minus 鞍山 gives "马鞍山"
                            // and "A,B,C" minus B gives "A,C".
                            List<String> kept = new ArrayList<>(Arrays.asList(cities.split(",")));
                            // List.remove(Object) drops only the first equal name, so if a name
                            // were saved twice, one copy would stay.
                            kept.remove(city);
                            cities = TextUtils.join(",", kept);
                            CityStorage.saveCities(getApplicationContext(), cities);
                            // The event goes out only when storage held a list; gpsCache keeps the
                            // removed city's weather.
                            EventBus.getDefault().post(new CityRemovedEvent(city));
                        }
                    }

                }
            }
        });

        recyclerView.setAdapter(adapter);

        addCityButton = findViewById(R.id.btnAddCity);
        addCityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CityManagerActivity.this, CityPickerActivity.class);
                String locationCity = CityStorage.getLocationCity(CityManagerActivity.this);
                if (!TextUtils.isEmpty(locationCity)) intent.putExtra("locationCity", locationCity);
                // Request code 1000 is the one onActivityResult checks for.
                startActivityForResult(intent, 1000);
            }
        });
    }

    /**
     * Fetches weather for one city name. With isAddNew true it shows a loading dialog and, on
     * success, appends the returned c5 name to the saved string and puts the result in gpsCache
     * before showing it. Either way, a non-null result becomes the last row and the list scrolls
     * to it.
     */
    private void loadCityWeather(String city, boolean isAddNew) {
        if (isAddNew) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }

        // RxLife.asOnMain delivers the callbacks on the main thread and ties the request to this
        // activity's lifecycle.
        ApiServiceHelper.getInstance().getWeatherOfArea(city).as(RxLife.asOnMain(this)).subscribe(new RxObserver<WeatherOFGpsBean>(this, false) {
            @Override
            public void onSuccess(WeatherOFGpsBean info) {
                if (info != null) {
                    if (isAddNew) {
                        String cities = CityStorage.getSavedCities(getApplicationContext());
                        // The server's c5 name is saved, not the picked name: "" becomes "北京", and
                        // "北京" becomes "北京,上海".
                        if (TextUtils.isEmpty(cities)) {
                            cities = info.cityInfo.c5;
                            CityStorage.saveCities(getApplicationContext(), cities);
                        } else {
                            cities = cities + "," + info.cityInfo.c5;
                            CityStorage.saveCities(getApplicationContext(), cities);
                        }

                        SmLakeApplication.gpsCache.put(info.cityInfo.c5, info);
                    }


                    adapter.addCity(info);
                    // After addCity the new row sits at index size - 1, which is also where the
                    // list scrolls.
                    adapter.notifyItemInserted(adapter.getCityList().size() - 1);
                    recyclerView.scrollToPosition(adapter.getCityList().size() - 1);
                    // Posted only for a newly added city; cities reloaded from storage already
                    // have their pages.
                    if (isAddNew) {
                        EventBus.getDefault().post(new CityHolder(info.cityInfo.c5));
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            }

            @Override
            public void onError(int status, String code) {
                MLogUtil.d("CommonApiServiceHelp", "CODE:" + status + "ERR:" + code);
                // RxObserver's default error handling runs only while a loading dialog is open, so
                // failed background reloads stay silent apart from the log line.
                if (loadingDialog != null) {
                    super.onError(status, code);
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker started with request code 1000 is handled; a
        // cancelled pick does nothing.
        if (requestCode == 1000 &&
                resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            BaseCity city = extras.getParcelable("SELECTED_RESULT");
            if (city != null) {
                Log.d("111111","11111111111111111 city=" + city.getCityName());
                String cities = CityStorage.getSavedCities(getApplicationContext());
                String cityToAdd = city.getCityName();
                // Whole saved names are compared, so 鞍山 is not taken for 马鞍山.
                List<String> saved = Arrays.asList(cities.split(","));
                // 已添加过的城市（含去掉“市”后的名称）不再重复添加
                if (!TextUtils.isEmpty(cityToAdd)
                        && (saved.contains(cityToAdd) || saved.contains(cityToAdd.replace("市", "")))) {
                    return;
                }
                loadCityWeather(cityToAdd, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These run after BaseActivity.onCreate, so they override the status bar colour it set.
        StatusBarUtils2.setFullScreen(this, true);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.city_manager_activity);
        ActionBarView actionBarView = findViewById(R.id.actionbar);
        actionBarView.setTextViewText("城市管理");
        actionBarView.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityManagerActivity.this.finish();
            }
        });
        // initView must come first, because initData uses the adapter that initView creates.
        initView();
        initData();
    }
}
