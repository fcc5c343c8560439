/*
 * Exposes the weather, scenic-spot and horoscope endpoints as RxJava Observables of the unwrapped
 * data. The singleton holds one Retrofit Service proxy, built by Api.create without the token
 * header. Each public method calls one endpoint and passes the envelope through Api.data. Api.data
 * runs the request on the io scheduler and delivers on the main thread. It fails with ApiException
 * when code is non-zero or data is null.
 */
package com.evlavo.commonapi.api;

import com.evlavo.commonapi.bean.response.ConstellationResultInfo;
import com.evlavo.commonapi.bean.response.ScenicSpots;
import com.evlavo.commonapi.bean.response.WeatherOFGpsBean;
import com.evlavo.commonapi.bean.response.WeatherOFHour24;
import com.evlavo.commonapi.bean.response.WeatherOfDay15;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/** Weather, scenic-spot and horoscope requests. */
public class ApiServiceHelper {
    interface Service {
        @GET("weather/gps")
        Observable<Api.Resp<WeatherOFGpsBean>> gps(@Query("lon") double lon, @Query("lat") double lat);

        @GET("weather/area")
        Observable<Api.Resp<WeatherOFGpsBean>> area(@Query("area") String area);

        @GET("weather/hour24")
        Observable<Api.Resp<WeatherOFHour24>> hour24(@Query("area") String area, @Query("areaId") String areaId);

        @GET("weather/day15")
        Observable<Api.Resp<WeatherOfDay15>> day15(@Query("area") String area, @Query("areaId") String areaId);

        @GET("scenic")
        Observable<Api.Resp<ScenicSpots>> scenic(@Query("city") String city, @Query("page") int page);

        @GET("star")
        Observable<Api.Resp<ConstellationResultInfo>> star(@QueryMap Map<String, String> params);
    }

    private static final ApiServiceHelper INSTANCE = new ApiServiceHelper();
    /**
     * Built once when the singleton is created, so BASE_URL is read only at that moment.
     */
    private final Service service = Api.create(Service.class, false);

    public static ApiServiceHelper getInstance() {
        return INSTANCE;
    }

    public Observable<ScenicSpots> getScenicSpotsList(String city, int page) {
        return Api.data(service.scenic(city, page));
    }

    /** params: star (pinyin) and needTomorrow/needWeek/needMonth/needYear = "1" for the extra periods. */
    public Observable<ConstellationResultInfo> getConstellationInfo(HashMap<String, String> params) {
        // Every map entry becomes one query parameter. For example, {star=baiyang, needWeek=1}
        // sends both star and needWeek=1 parameters.
        return Api.data(service.star(params));
    }

    public Observable<WeatherOFGpsBean> getWeatherOfGps(double longitude, double latitude) {
        return Api.data(service.gps(longitude, latitude));
    }

    public Observable<WeatherOFGpsBean> getWeatherOfArea(String area) {
        return Api.data(service.area(area));
    }

    /** area = cityInfo.c5, areaId = cityInfo.c1; the middle argument is not sent. */
    public Observable<WeatherOFHour24> getWeatherOfHour24(String area, String unused, String areaId) {
        // Only area and areaId reach the request. Whatever is passed in the middle position
        // changes nothing in the URL.
        return Api.data(service.hour24(area, areaId));
    }

    public Observable<WeatherOfDay15> getWeatherOfDay15(String area, String unused, String areaId) {
        return Api.data(service.day15(area, areaId));
    }
}
