// Stand-in for Alipay payment: always unpaid unless a test switches it to paid.
package lib.pay.alipay;

import android.app.Activity;
import android.net.Uri;

import server.PayNotice;

public class AliPayClient {
    private static boolean paid;
    private final AliPayCallback callback;

    public AliPayClient(Activity activity, AliPayCallback callback) {
        this.callback = callback;
    }

    // tests only
    public static void setPaid(boolean value) {
        paid = value;
    }

    public void pay(String orderParam) {
        if (paid) PayNotice.send(Uri.parse("?" + orderParam).getQueryParameter("out_trade_no"), callback::onSuccess);
        else callback.onFailure(new Exception("未支付"));
    }
}
