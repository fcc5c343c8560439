/*
 * Limits interstitial adverts per slot with a 24-hour window and a display counter, both kept in
 * StoreMgr. Each slot uses one key for the window start and one for the count, and callers raise
 * the count with setClickAdvCount after showing an advert.
 */
package com.evlavo.helper;

import com.evlavo.bean.AdvMsgBean;
import com.evlavo.config.store.StoreMgr;

public class AdvTimeHelper {

    public static final String MAIN_CSJ_ADV_TIME = "main_csj_adv_time";
    public static final String MAIN_ADV_COUNT = "main_adv_count";
    public static final String DEFAULT_CSJ_ADV_TIME = "default_csj_adv_time";
    public static final String DEFAULT_ADV_COUNT = "default_adv_count";

    // 1000L * 60 * 60 * 24; 为一天
    public static final long adv_timestamp = 1000L * 60 * 60 * 24;

    /**
     * 判断能否展示广告
     * @param timestamp_key sp中判断当前时间的key
     * @param sp_adv_count_key sp中位当前点击广告计数的key
     * @param mCommonAdvertMsgBean 当前会使用到的广告位模型
     * @return 是否可以展示广告
     */
    public static boolean judgeCanShowAd(String timestamp_key, String sp_adv_count_key, AdvMsgBean mCommonAdvertMsgBean) {
        if (mCommonAdvertMsgBean == null) return false;
        // Once the window has elapsed, it restarts and the count resets to 0. The advert is then
        // allowed without checking times.
        if (checkIsTimeToAdv(timestamp_key)) {
            StoreMgr.get().setIntValue( sp_adv_count_key, 0);
            return true;
        }
        // 获取此广告位的最大点击次数
        int maxAdvTimes = mCommonAdvertMsgBean.getTimes();
        // 获取此广告位的点击次数
        int clickAdvTimes = getClickAdvCount(sp_adv_count_key);
        // A times value of 0 or less means no cap. With times 3, counts 0, 1 and 2 pass, and 3 is
        // refused until the next window.
        if (maxAdvTimes <= 0) return true;
        if (clickAdvTimes <= (maxAdvTimes-1)) return true;
        return false;
    }


    private static boolean checkIsTimeToAdv(String timestamp_key){
        long lastTimestamp = StoreMgr.get().getLongValue(timestamp_key);
        // A true result also stores the current time as the new window start, so a second call
        // straight after returns false.
        if (System.currentTimeMillis() - lastTimestamp >= adv_timestamp){
            StoreMgr.get().setLongValue( timestamp_key, System.currentTimeMillis());
            return true;
        }
        return false;
    }

    public static int getClickAdvCount(String sp_adv_count_key) {
        return StoreMgr.get().getIntValue( sp_adv_count_key, 0);
    }

    public static void setClickAdvCount(String sp_adv_count_key){
        int clickAdvCount = getClickAdvCount(sp_adv_count_key);
        StoreMgr.get().setIntValue( sp_adv_count_key, ++clickAdvCount);
    }

}
