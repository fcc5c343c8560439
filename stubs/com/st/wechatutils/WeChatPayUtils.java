// Stand-in for WeChat payment: always unpaid unless a test switches it to paid.
package com.st.wechatutils;

import androidx.fragment.app.FragmentManager;

import com.st.wechatutils.bean.WxPayInfo;

import server.PayNotice;

public class WeChatPayUtils {
    private static boolean paid;

    public interface PayListener {
        void onSuccess();

        void onFailure(Exception e);
    }

    // tests only
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void pay(FragmentManager fragmentManager, WxPayInfo info, PayListener listener) {
        if (paid) PayNotice.send(info.prepayId, listener::onSuccess);
        else listener.onFailure(new Exception("未支付"));
    }
}
