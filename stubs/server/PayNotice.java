// Stand-in for a payment provider's notice to the app's server: tells the API stand-in that an order is paid.
package server;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evlavo.commonapi.constant.AppConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class PayNotice {
    private PayNotice() {
    }

    /** Posts pay/notify for the order off the main thread, then runs onPaid on the main thread. */
    public static void send(String orderNo, Runnable onPaid) {
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.BASE_URL + "pay/notify").openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                try (OutputStream os = c.getOutputStream()) {
                    os.write(("orderNo=" + URLEncoder.encode(orderNo, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
                }
                Log.d("PayNotice", "pay/notify " + orderNo + " -> HTTP " + c.getResponseCode());
                c.disconnect();
            } catch (Exception e) {
                Log.w("PayNotice", "pay/notify " + orderNo + " failed", e);
            }
            new Handler(Looper.getMainLooper()).post(onPaid);
        }).start();
    }
}
