package com.evlavo.commonapi.bean.response;

/** The app's user as the server returns it, plus whether this device is signed in with it. */
public class UserInfo {
    String id, token, nickname, avatar, vipExpireDate;
    boolean vip, login;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVipExpireDate() {
        return vipExpireDate;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isLogin() {
        return login;
    }
}
