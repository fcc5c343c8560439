/*
 * Shows one stored advert. With a container it is drawn as a banner inside that container;
 * otherwise it is shown as an interstitial over an Activity or Context. In both cases an optional
 * callback hears when the advert ends.
 */
package com.evlavo.helper.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.evlavo.bean.AdParamsBean;
import com.evlavo.bean.AdvMsgBean;

import ads.network.PlaceholderAd;

/**
 * Shows an advert through the ad network: in the given container (banner, splash), otherwise as a
 * dialog (interstitial, quit advert).
 */
public class AdLoadHelper {

    private static final AdLoadHelper INSTANCE = new AdLoadHelper();

    public static AdLoadHelper get() {
        return INSTANCE;
    }

    public void loadAdv(AdParamsBean params, AdLoadCallback callback) {
        AdvMsgBean model = params.getModel();
        // The listener wraps the callback so that a null callback is tolerated; in that case
        // onOver is simply never delivered.
        PlaceholderAd.Listener listener = () -> {
            if (callback != null) callback.onOver();
        };
        FrameLayout container = params.getContainer();
        if (container != null) {
            PlaceholderAd.showBanner(container, model.getTitle(), listener);
        } else {
            // When both are set, the Activity is preferred over the plain Context.
            Context context = params.getActivity() != null ? params.getActivity() : params.getContext();
            PlaceholderAd.showInterstitial(context, model.getTitle(), listener);
        }
    }
}
