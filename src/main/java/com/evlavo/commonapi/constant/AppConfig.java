package com.evlavo.commonapi.constant;

public class AppConfig {
    /** The API server; the system property weather.api.url points runs and tests at the local stand-in. */
    public static final String BASE_URL = System.getProperty("weather.api.url", "https://api.weather.example/");
    public static final String PRIVACY_POLICY_URL = "https://app.weather.example/agreement/privacy.html";
    public static final String PERSONAL_LISTING_URL = "https://app.weather.example/agreement/personal-info-list.html";
    public static final String TRIPARTITE_LISTING_URL = "https://app.weather.example/agreement/third-party-list.html";
    public static final String VIP_URL = "https://app.weather.example/agreement/vip.html";
    public static final String UMengAppKey = "weather-umeng-app-key";
}
