package com.telratro.weather;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;
import com.evlavo.commonapi.bean.response.WeatherOFGpsBean;
import com.evlavo.config.AdConfigInit;
import com.evlavo.db.AdDbHelper;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class SmLakeApplication extends Application {
    /** Opens of FindDetailsActivity in this process. */
    public static int counter;
    /** Weather by cityInfo.c5; mHashMap is the same map under its other name. */
    public static final Map<String, WeatherOFGpsBean> gpsCache = new HashMap<>();
    public static final Map<String, WeatherOFGpsBean> mHashMap = gpsCache;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        Picasso picasso = new Picasso.Builder(this).build();
        try {
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException e) {
            // An earlier Application in this process already set it.
            picasso.shutdown();
        }
        AdConfigInit.mChannel = readChannel();
        AdDbHelper.initAdvDatabase(this);
    }

    private String readChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
