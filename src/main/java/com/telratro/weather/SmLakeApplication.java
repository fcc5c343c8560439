/*
 * Process-wide startup. It initialises the utility library, installs a Picasso singleton, records
 * the channel from the manifest metadata and opens the advert database. When the database holds no
 * adverts, it seeds it from a bundled JSON resource. It also holds a static counter and a weather
 * cache for other code, and never clears either of them.
 */
package com.telratro.weather;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;
import com.dudu.tianqi.R;
import com.evlavo.bean.AdvMsgBean;
import com.evlavo.commonapi.bean.response.WeatherOFGpsBean;
import com.evlavo.config.AdConfigInit;
import com.evlavo.db.AdDbHelper;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

public class SmLakeApplication extends Application {
    /** Opens of FindDetailsActivity in this process. */
    public static int counter;
    /** Weather by cityInfo.c5. */
    public static final Map<String, WeatherOFGpsBean> gpsCache = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first because helpers such as StoreMgr reach the application through
        // Utils.getApp().
        Utils.init(this);
        Picasso picasso = new Picasso.Builder(this).build();
        // setSingletonInstance throws if a singleton is already set; in that case the unused
        // instance is shut down.
        try {
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException e) {
            // An earlier Application in this process already set it.
            picasso.shutdown();
        }
        AdConfigInit.mChannel = readChannel();
        AdDbHelper.initAdvDatabase(this);
        // Seeding only when the table is empty keeps later launches from saving the adverts a
        // second time.
        if (LitePal.findAll(AdvMsgBean.class).isEmpty()) {
            // The ad platform's slot settings, shipped with the app.
            try (Reader reader = new InputStreamReader(getResources().openRawResource(R.raw.adverts), StandardCharsets.UTF_8)) {
                for (AdvMsgBean advert : new Gson().fromJson(reader, AdvMsgBean[].class)) {
                    advert.save();
                }
            } catch (IOException e) {
                // A read failure is rethrown unchecked, so startup fails rather than running with
                // no adverts.
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Returns the UMENG_CHANNEL metadata as text. Returns an empty string when the metadata, the
     * key or the package info is missing.
     */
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
