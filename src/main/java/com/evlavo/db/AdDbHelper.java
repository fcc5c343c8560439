/*
 * Sets up a LitePal database for the advert, banner, tab page and URL intercept bean tables, then
 * reads single rows or whole tables from it through LitePal's static query API. An initAdvDatabase
 * overload must run before any search method, because LitePal.use makes that database the active
 * one and every search here queries the active database. Advert lookups filter by adsite (one of
 * the site constants below), adtypeid and adsiteno, and return the first match, or null when no
 * row matches.
 */
package com.evlavo.db;

import android.app.Application;

import com.evlavo.bean.AdvMsgBean;
import com.evlavo.bean.StBannerBean;
import com.evlavo.bean.TabH5Bean;
import com.evlavo.bean.UrlInterceptBean;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

public class AdDbHelper {

    /**
     * Values stored in the adsite column; the lookups compare them exactly.
     */
    public static final String MAINPAGE_AD_ADSITE = "mainad";
    public static final String BANNER_AD_ADSITE = "banner";
    public static final String DEFAULT_AD_ADSITE = "default";
    public static final String QUIT_AD_ADSITE = "quit";
    public static final String ACTIVE_AD_ADSITE = "active";
    public static final String FINISH_AD_ADSITE = "finish";

    /**
     * Defaults for the shorter overloads: the database name and the schema version passed to
     * LitePalDB.
     */
    private static final String LITEPAL_DB_NAME = "st_adv";
    private static final int LITEPAL_DB_VERSON = 3;

    public static void initAdvDatabase(Application mApp) {
        initAdvDatabase(mApp, LITEPAL_DB_NAME);
    }

    public static void initAdvDatabase(Application application, String dbName) {
        initAdvDatabase(application, dbName, LITEPAL_DB_VERSON, null);
    }

    public static void initAdvDatabase(Application application, String dbName, int dbVersion, List<String> divisionClass){
        // LitePal is initialised with the application before the LitePalDB is built and made
        // active with LitePal.use.
        LitePal.initialize(application);
        LitePalDB mLitePalDB = new LitePalDB(dbName, dbVersion);
        mLitePalDB.addClassName(TabH5Bean.class.getName());
        mLitePalDB.addClassName(AdvMsgBean.class.getName());
        mLitePalDB.addClassName(StBannerBean.class.getName());
        mLitePalDB.addClassName(UrlInterceptBean.class.getName());
        // A null or empty list adds no extra tables. Otherwise each listed name is registered as
        // another model class alongside the four fixed ones.
        if (divisionClass!=null && divisionClass.size() > 0)
            for (String item:divisionClass){
                mLitePalDB.addClassName(item);
            }
        LitePal.use(mLitePalDB);
    }

    /**
     * Registers the same four classes on a LitePalDB built by the caller and makes it active. It
     * does not call LitePal.initialize and adds no extra classes.
     */
    public static void initAdvDatabase(LitePalDB litePalDB){
        litePalDB.addClassName(TabH5Bean.class.getName());
        litePalDB.addClassName(AdvMsgBean.class.getName());
        litePalDB.addClassName(StBannerBean.class.getName());
        litePalDB.addClassName(UrlInterceptBean.class.getName());
        LitePal.use(litePalDB);
    }

    public static List<StBannerBean> searchSelfBanner() {
        return LitePal.findAll(StBannerBean.class);
    }

    public static List<TabH5Bean> searchTabH5ModelByAll() {
        return LitePal.findAll(TabH5Bean.class);
    }

    public static TabH5Bean searchTabH5ModelBySort(int sort) {
        TabH5Bean tabH5Bean;
        // Any exception from the query is printed and becomes null, so callers see a failure the
        // same way as no match. Of the lookups, only this one and searchFirstAdvertByType(int)
        // catch exceptions.
        try {
            tabH5Bean = LitePal.where("sort =? ", String.valueOf(sort))
                    .findFirst(TabH5Bean.class);
        } catch (Exception e) {
            e.printStackTrace();
            tabH5Bean = null;
        }
        return tabH5Bean;
    }

    public static AdvMsgBean searchFirstAdvertBySite(String adsite) {
        return LitePal.where("adsite =?", adsite)
                .findFirst(AdvMsgBean.class);
    }

    public static AdvMsgBean searchDefaultPageAdvertBySite() {
        // Looks up type 8 at the default site through the exception-catching overload.
        return searchFirstAdvertByType(8);
    }

    public static AdvMsgBean searchRewardAdvertBySite() {
        // Looks up type 5 at the default site with adsiteno 1.
        return searchSingleAdvertByType(5, AdDbHelper.DEFAULT_AD_ADSITE);
    }

    public static AdvMsgBean searchMainPageAdvertBySite() {
        return searchFirstAdvertBySite(MAINPAGE_AD_ADSITE);
    }

    public static AdvMsgBean searchQuitAdvertBySite() {
        return searchFirstAdvertBySite(QUIT_AD_ADSITE);
    }

    public static AdvMsgBean searchActiveAdvertBySite() {
        return searchFirstAdvertBySite(ACTIVE_AD_ADSITE);
    }

    public static AdvMsgBean searchFinishAdvertBySite() {
        return searchFirstAdvertBySite(FINISH_AD_ADSITE);
    }

    public static AdvMsgBean searchFirstAdvertByType(int adtypeid) {
        AdvMsgBean advBean;
        try {
            // The site is fixed to the default site here, unlike the two-argument overload below.
            advBean =
                    LitePal.where("adtypeid =? and adsite =?", String.valueOf(adtypeid), AdDbHelper.DEFAULT_AD_ADSITE)
                            .findFirst(AdvMsgBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            advBean = null;
        }
        return advBean;
    }

    public static AdvMsgBean searchFirstAdvertByType(int adtypeid, String adsite) {
        return LitePal.where("adtypeid =? and adsite =?", String.valueOf(adtypeid), adsite).findFirst(AdvMsgBean.class);
    }

    public static AdvMsgBean searchSingleAdvertByType(int adtypeid, String adsite) {
        // Defaults adsiteno to 1.
        return searchSingleAdvertByType(adtypeid, adsite, 1);
    }

    public static AdvMsgBean searchSingleAdvertByType(int adtypeid, String adsite, int adsiteNo){
        return LitePal.where("adtypeid =? and adsite =? and adsiteno =?", String.valueOf(adtypeid), adsite, String.valueOf(adsiteNo))
                .findFirst(AdvMsgBean.class);
    }

}
