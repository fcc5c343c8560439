// Stand-in for a QQ sign-in helper's result listener.
package com.st.tencentutils;

public interface QQLoginListener {
    void onSuccess(QQUserInfo userInfo, String openId);

    void onFailure(Exception error);
}
