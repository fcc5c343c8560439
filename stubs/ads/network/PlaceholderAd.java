// Plain stand-in for the ad network SDK: shows a placeholder advert, fetches nothing from any network.
package ads.network;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PlaceholderAd {

    public interface Listener {
        void onAdClose();
    }

    private final Listener listener;
    private View view;
    private Dialog dialog;
    private boolean closed;

    private PlaceholderAd(Listener listener) {
        this.listener = listener;
    }

    // banner: a coloured bar "广告 <title>" with a close button, put into the container
    public static PlaceholderAd showBanner(ViewGroup container, String title, Listener listener) {
        PlaceholderAd ad = new PlaceholderAd(listener);
        LinearLayout box = ad.build(container.getContext(), title, LinearLayout.HORIZONTAL);
        ad.view = box;
        container.removeAllViews();
        container.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return ad;
    }

    // interstitial: the placeholder in a dialog; closing or dismissing it reports the close
    public static PlaceholderAd showInterstitial(Context context, String title, Listener listener) {
        PlaceholderAd ad = new PlaceholderAd(listener);
        ad.dialog = new Dialog(context);
        ad.dialog.setContentView(ad.build(context, title, LinearLayout.VERTICAL));
        ad.dialog.setOnDismissListener(d -> ad.close());
        ad.dialog.show();
        return ad;
    }

    private LinearLayout build(Context context, String title, int orientation) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(orientation);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.rgb(255, 224, 130));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        TextView label = new TextView(context);
        label.setText(title == null ? "广告" : "广告 " + title);
        label.setTextColor(Color.DKGRAY);
        label.setPadding(pad, pad, pad, pad);
        box.addView(label);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> close());
        box.addView(close);
        return box;
    }

    // removes the advert and reports the close once
    public void close() {
        if (closed) return;
        closed = true;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
