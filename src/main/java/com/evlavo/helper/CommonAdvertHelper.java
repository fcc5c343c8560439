/*
 * Looks up advert slots through AdDbHelper and passes them to AdLoadHelper for display. Banner and
 * quit adverts load without limits. The default and main-page interstitials first pass
 * AdvTimeHelper.judgeCanShowAd with their own key pair, then raise that pair's counter when the
 * slot has a positive times cap. The interstitial and quit paths load only while the activity is
 * not finishing.
 */
package com.evlavo.helper;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evlavo.bean.AdParamsBean;
import com.evlavo.bean.AdvMsgBean;
import com.evlavo.db.AdDbHelper;
import com.evlavo.helper.ad.AdLoadCallback;
import com.evlavo.helper.ad.AdLoadHelper;

/**
 * 通用的广告展示工具类
 */
public class CommonAdvertHelper {

    public static void loadBannerAd(AppCompatActivity appCompatActivity, FrameLayout adContainer, int adsiteno){
        // Banner slots are type 2 at the banner site for the given adsiteno. A missing row shows
        // nothing, and no time or count check applies.
        AdvMsgBean advertModel = AdDbHelper.searchSingleAdvertByType(2, AdDbHelper.BANNER_AD_ADSITE, adsiteno);
        if (advertModel != null){
            AdParamsBean adParamsBean = new AdParamsBean.Builder()
                    .setActivity(appCompatActivity)
                    .setContext(appCompatActivity)
                    .setModel(advertModel)
                    .setContainer(adContainer)
                    .build();

            AdLoadHelper.get().loadAdv(adParamsBean, null);
        }
    }

    /**
     * 默认插屏
     */
    public static void showDefaultNewPageAdvert(AppCompatActivity appCompatActivity){
        AdvMsgBean advertModel = AdDbHelper.searchDefaultPageAdvertBySite();
        // judgeCanShowAd returns false for a null model, so past this check advertModel is
        // non-null when getTimes is called below.
        if (!AdvTimeHelper.judgeCanShowAd(AdvTimeHelper.DEFAULT_CSJ_ADV_TIME,
                AdvTimeHelper.DEFAULT_ADV_COUNT, advertModel)) {
            return;
        }

        if (advertModel != null && !appCompatActivity.isFinishing()) {
            AdParamsBean adParamsBean = new AdParamsBean.Builder()
                    .setActivity(appCompatActivity)
                    .setContext(appCompatActivity)
                    .setModel(advertModel)
                    .build();

            AdLoadHelper.get().loadAdv(adParamsBean, null);
        }
        // 这里把点击广告位的次数记录
        if (advertModel.getTimes() >0 && !appCompatActivity.isFinishing()) {
            AdvTimeHelper.setClickAdvCount(AdvTimeHelper.DEFAULT_ADV_COUNT);
        }
    }

    /**
     * 主界面插屏
     */
    public static void showMainNewPageAdvert(AppCompatActivity appCompatActivity){
        AdvMsgBean advertModel = AdDbHelper.searchMainPageAdvertBySite();
        if (!AdvTimeHelper.judgeCanShowAd(AdvTimeHelper.MAIN_CSJ_ADV_TIME,
                AdvTimeHelper.MAIN_ADV_COUNT, advertModel)) {
            return;
        }

        if (advertModel != null && !appCompatActivity.isFinishing()) {
            AdParamsBean adParamsBean;
            adParamsBean = new AdParamsBean.Builder()
                    .setActivity(appCompatActivity)
                    .setContext(appCompatActivity)
                    .setModel(advertModel)
                    .build();
            AdLoadHelper.get().loadAdv(adParamsBean, null);
            // 这里把点击广告位的次数记录
            if (advertModel.getTimes() >0) {
                AdvTimeHelper.setClickAdvCount(AdvTimeHelper.MAIN_ADV_COUNT);
            }
        }
    }

    /**
     * 退出插屏
     * @param advertModel 广告位模型
     * @param adCallback 关闭广告时的回调
     */
    public static void showQuitNewPageAdvert(AppCompatActivity appCompatActivity, AdvMsgBean advertModel, AdLoadCallback adCallback){
        // With no model, or with the activity finishing, onOver is called directly so the caller
        // still gets its completion signal. Otherwise the callback goes to AdLoadHelper.
        if (advertModel != null && !appCompatActivity.isFinishing()) {
            AdParamsBean adParamsBean = new AdParamsBean.Builder()
                    .setActivity(appCompatActivity)
                    .setContext(appCompatActivity)
                    .setModel(advertModel)
                    .build();

            AdLoadHelper.get().loadAdv(adParamsBean, adCallback);
        }else {
            if (adCallback != null) {
                adCallback.onOver();
            }
        }
    }

}
