package com.evlavo.commonapi.bean.response;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.st.tencentutils.QQUserInfo;
import com.st.wechatutils.bean.WXUserInfo;

/** Keeps the user across restarts as JSON in SharedPreferences; a signed-out user when none is stored. */
public class UserInfoHelper {
    private static final UserInfoHelper INSTANCE = new UserInfoHelper();
    private final Gson gson = new Gson();

    public static UserInfoHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public UserInfo getUserInfo() {
        UserInfo user = gson.fromJson(prefs().getString("user", null), UserInfo.class);
        return user != null ? user : new UserInfo();
    }

    /** login: whether this device is signed in with the user (false to sign out). */
    public void saveUserInfo(UserInfo user, boolean login) {
        user.login = login;
        prefs().edit().putString("user", gson.toJson(user)).apply();
    }

    public void updateUserInfoFromQQLogin(QQUserInfo info) {
        updateProfile(info.getNickname(), info.getFigureurl());
    }

    public void updateUserInfoFromWeChatLogin(WXUserInfo info) {
        updateProfile(info.getNickname(), info.getHeadimgurl());
    }

    private void updateProfile(String nickname, String avatar) {
        UserInfo user = getUserInfo();
        user.nickname = nickname;
        user.avatar = avatar;
        saveUserInfo(user, user.login);
    }
}
