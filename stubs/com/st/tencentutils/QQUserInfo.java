// Stand-in for a QQ sign-in helper's user profile.
package com.st.tencentutils;

public class QQUserInfo {
    private final String nickname;
    private final String figureurl;
    private final String gender;

    public QQUserInfo(String nickname, String figureurl, String gender) {
        this.nickname = nickname;
        this.figureurl = figureurl;
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public String getGender() {
        return gender;
    }
}
