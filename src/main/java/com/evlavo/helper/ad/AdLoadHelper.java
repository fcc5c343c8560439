package com.evlavo.helper.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.evlavo.bean.AdParamsBean;
import com.evlavo.bean.AdvMsgBean;
import com.evlavo.db.AdDbHelper;

import ads.network.PlaceholderAd;

/**
 * Shows an advert through the ad network: in the given container (banner, splash), otherwise as a
 * dialog (interstitial, quit advert).
 */
public class AdLoadHelper {

    // a splash advert ends by itself after this time
    private static final long SPLASH_TIME = 5000L;
    private static final AdLoadHelper INSTANCE = new AdLoadHelper();

    public static AdLoadHelper get() {
        return INSTANCE;
    }

    public void loadAdv(AdParamsBean params, AdLoadCallback callback) {
        AdvMsgBean model = params.getModel();
        PlaceholderAd.Listener listener = () -> {
            if (callback != null) callback.onOver();
        };
        FrameLayout container = params.getContainer();
        if (container != null) {
            PlaceholderAd ad = PlaceholderAd.showBanner(container, model.getTitle(), listener);
            if (AdDbHelper.ACTIVE_AD_ADSITE.equals(model.getAdsite())) {
                container.postDelayed(ad::close, SPLASH_TIME);
            }
        } else {
            Context context = params.getActivity() != null ? params.getActivity() : params.getContext();
            PlaceholderAd.showInterstitial(context, model.getTitle(), listener);
        }
    }
}
