// Stand-in for a WeChat sign-in helper's result listener.
package com.st.wechatutils;

import com.st.wechatutils.bean.WXUserInfo;

public interface WXLoginListener {
    void onSuccess(WXUserInfo userInfo);

    void onFailure(Exception error);
}
