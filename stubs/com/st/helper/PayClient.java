// Stand-in for a pay helper's channel enum.
package com.st.helper;

public enum PayClient {
    WeChat, AliPay
}
