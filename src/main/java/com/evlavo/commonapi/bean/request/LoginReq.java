/*
 * Immutable sign-in payload. Two factories fill the four public fields from a QQ or WeChat
 * profile, which CommonApiServiceHelper.login then posts as form fields. For QQ the openId is
 * passed as a separate argument; for WeChat it is read from the profile.
 */
package com.evlavo.commonapi.bean.request;

import com.st.tencentutils.QQUserInfo;
import com.st.wechatutils.bean.WXUserInfo;

/** Sign-in request: the account type ("qq"/"wechat"), its openId and the profile to show. */
public class LoginReq {
    public final String type, openId, nickname, avatar;

    private LoginReq(String type, String openId, String nickname, String avatar) {
        this.type = type;
        this.openId = openId;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public static LoginReq createFromQQUserInfo(QQUserInfo info, String openId) {
        return new LoginReq("qq", openId, info.getNickname(), info.getFigureurl());
    }

    public static LoginReq createFromWXUserInfo(WXUserInfo info) {
        return new LoginReq("wechat", info.getOpenid(), info.getNickname(), info.getHeadimgurl());
    }
}
