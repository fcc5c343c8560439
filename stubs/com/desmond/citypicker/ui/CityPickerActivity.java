// Stand-in for a city-picker library's screen: a list of major cities, the located one first.
package com.desmond.citypicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.desmond.citypicker.bean.BaseCity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityPickerActivity extends AppCompatActivity {
    private static final String[] CITIES = {"北京", "上海", "广州", "深圳", "杭州", "成都", "武汉", "西安", "南京",
            "重庆", "天津", "苏州", "长沙", "郑州", "青岛", "厦门", "昆明", "大连", "哈尔滨", "拉萨"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        String located = getIntent().getStringExtra("locationCity");
        List<String> names = new ArrayList<>(Arrays.asList(CITIES));
        List<String> labels = new ArrayList<>(names);
        if (!TextUtils.isEmpty(located)) {
            labels.remove(located);
            names.remove(located);
            names.add(0, located);
            labels.add(0, located + "（定位）");
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("SELECTED_RESULT", new BaseCity(names.get(position))));
            finish();
        });
        setContentView(list);
    }
}
