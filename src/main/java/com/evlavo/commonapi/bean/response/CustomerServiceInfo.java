/*
 * Keeps a replaceable shared contact object, which Gson fills from the server. Until setInstance
 * runs, getInstance returns an empty object whose getters all return null.
 */
package com.evlavo.commonapi.bean.response;

/** Customer-service contacts; getInstance() is the last one fetched. */
public class CustomerServiceInfo {
    private static CustomerServiceInfo instance = new CustomerServiceInfo();
    private String email, qq, mobile;

    public static CustomerServiceInfo getInstance() {
        return instance;
    }

    public static void setInstance(CustomerServiceInfo info) {
        instance = info;
    }

    public String getEmail() {
        return email;
    }

    public String getQq() {
        return qq;
    }

    public String getMobile() {
        return mobile;
    }
}
