/*
 * Shows twelve constellations in a grid, lets the user pick one, and on confirm saves the pick and
 * closes. onCreate fills the shared `constellations` list with initData before initView hands that
 * same list to the adapter. The confirm button reads the adapter's selected position and uses it
 * directly as an index into this list. It then stores that index and the chosen entry as JSON
 * through CityStorage, and posts the entry on RxBus before finishing.
 */
package com.telratro.weather.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.telratro.weather.adapter.ConstellationSelectAdapter;
import com.telratro.weather.bean.ConstellationInfo;
import com.telratro.weather.databinding.StarChangeActivityBinding;
import com.telratro.weather.event.InfoHolder;
import com.telratro.weather.utils.CityStorage;
import com.telratro.weather.utils.GridSpacingItemDecoration;
import com.telratro.weather.utils.StatusBarUtils2;
import com.blankj.utilcode.util.SizeUtils;
import com.dudu.tianqi.R;
import com.google.gson.Gson;
import com.evlavo.commonapi.evt.RxBus;

import java.util.ArrayList;

public class StarChangeActivity extends BaseActivity {
    private StarChangeActivityBinding binding;

    /**
     * Filled by initData and given as is to the adapter, so adapter position i and
     * constellations.get(i) always name the same entry.
     */
    ArrayList<ConstellationInfo> constellations = new ArrayList<>();
    private ConstellationSelectAdapter adapter;

    /**
     * The order here is part of the stored data. The position saved by saveConstellationIndex is
     * looked up in this list, so reordering or inserting entries changes what an already saved
     * index points to. Index 0 is 白羊座 and index 11 is 双鱼座.
     */
    private void initData(){
        // Clearing first keeps the list at exactly twelve entries even if initData runs again on
        // this instance.
        constellations.clear();
        constellations.add(new ConstellationInfo(R.drawable.constellation_b,R.drawable.constellation_bb,"白羊座","baiyang","03.21-04.20"));
        constellations.add(new ConstellationInfo(R.drawable.constellation_k,R.drawable.constellation_kk,"金牛座","jinniu","04.21-05.20"));
        constellations.add(new ConstellationInfo(R.drawable.constellation_e,R.drawable.constellation_ee,"双子座","shuangzi","05.21-06.21"));
        constellations.add(new ConstellationInfo(R.drawable.constellation_c,R.drawable.constellation_cc,"巨蟹座","juxie","06.22-07.22"));
        constellations.add(new ConstellationInfo(R.drawable.constellation_f,R.drawable.constellation_ff,"狮子座","shizi","07.23-08.22"));
        constellations.add(new ConstellationInfo(R.drawable.constellation_l,R.drawable.constellation_ll,"处女座","chunv","08.23-09.22"));
        constellations.add(new ConstellationInfo(R.drawable.constellation_g,R.drawable.constellation_gg,"天秤座","tiancheng","09.23-10.23"));
        constellations.add(new ConstellationInfo(R.drawable.constellation_j,R.drawable.constellation_jj,"天蝎座","tianxie","10.24-11.22"));
        constellations.add(new ConstellationInfo(R.drawable.constellation_i,R.drawable.constellation_ii,"射手座","sheshou","11.23-12.21"));
        constellations.add(new ConstellationInfo(R.drawable.constellation_d,R.drawable.constellation_dd,"摩羯座","mojie","12.22-01.19"));
        constellations.add(new ConstellationInfo(R.drawable.constellation_a,R.drawable.constellation_aa,"水瓶座","shuiping","01.20-02.18"));
        constellations.add(new ConstellationInfo(R.drawable.constellation_h,R.drawable.constellation_hh,"双鱼座","shuangyu","02.19-03.20"));
    }

    /**
     * 初始化UI
     */
    private void initView(){
        // 创建并设置适配器
        adapter = new ConstellationSelectAdapter(this);
        // Decoration built with 3 and 12dp converted to pixels for the current screen density.
        binding.rvConstellations.addItemDecoration(new GridSpacingItemDecoration(3,SizeUtils.dp2px(12),false));
        binding.rvConstellations.setAdapter(adapter);

        adapter.setItems(constellations);
        binding.tvConfirm.setOnClickListener((e)->{
            // The index must lie in 0..11, otherwise the get below throws
            // IndexOutOfBoundsException; for example 2 gives 双子座 and 11 gives 双鱼座.
            int selectedIndex = adapter.getSelectedIndex();
            ConstellationInfo selectedConstellation = constellations.get(selectedIndex);
            // Both the position and the serialized entry are stored, so readers can use either
            // one; they describe the same choice only while the initData order stays unchanged.
            CityStorage.saveConstellationIndex(this,selectedIndex);
            CityStorage.saveConstellation(this,new Gson().toJson(selectedConstellation));
            // Posted before finish so subscribers get the new entry while this screen is closing.
            RxBus.getInstance().post(new InfoHolder(selectedConstellation));
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils2.setLightStatusBar(this, true);
        // 设置状态栏为透明
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        binding = DataBindingUtil.setContentView(this, R.layout.star_change_activity);
        // initData must run before initView: setItems receives the list at that call, and in the
        // reverse order the adapter would be given an empty list.
        initData();
        initView();
    }
}
