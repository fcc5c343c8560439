// Stand-in for a WeChat sign-in helper's user profile.
package com.st.wechatutils.bean;

public class WXUserInfo {
    private final String openid;
    private final String unionid;
    private final String nickname;
    private final String headimgurl;
    private final int sex;

    public WXUserInfo(String openid, String unionid, String nickname, String headimgurl, int sex) {
        this.openid = openid;
        this.unionid = unionid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
        this.sex = sex;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }
}
