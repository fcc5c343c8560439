// Stand-in for an Alipay helper's result callback.
package lib.pay.alipay;

public interface AliPayCallback {
    void onSuccess();

    void onFailure(Exception error);
}
