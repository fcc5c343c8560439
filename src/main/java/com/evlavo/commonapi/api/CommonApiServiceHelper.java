/*
 * Wraps the account, payment, feedback, customer-service and start-up endpoints. Its Retrofit
 * Service is built with the token interceptor, so requests carry the stored user's token header
 * whenever one is saved. Most methods return Observables and leave subscribing to the caller,
 * while getUserInfo and appStart subscribe themselves and only log failures. Calls whose answer
 * may carry no data go through Api.optional, and the rest go through Api.data, which fails on
 * missing data.
 */
package com.evlavo.commonapi.api;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.evlavo.commonapi.bean.base.Optional;
import com.evlavo.commonapi.bean.request.CreateOrderReq;
import com.evlavo.commonapi.bean.request.LoginReq;
import com.evlavo.commonapi.bean.response.AliPayOrderInfo;
import com.evlavo.commonapi.bean.response.CustomerServiceInfo;
import com.evlavo.commonapi.bean.response.Goods;
import com.evlavo.commonapi.bean.response.UserInfo;
import com.evlavo.commonapi.bean.response.UserInfoHelper;
import com.evlavo.commonapi.bean.response.WxPayOrderInfo;
import com.evlavo.commonapi.evt.EvtUserInfo;
import com.evlavo.commonapi.evt.RxBus;
import com.evlavo.commonapi.util.MLogUtil;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** User, login, goods, order, feedback, customer-service and start-up requests; the signed-in user's token goes along. */
public class CommonApiServiceHelper {
    /**
     * Both order methods post to the same order/create path. They differ only in the type Gson
     * parses the data into.
     */
    interface Service {
        @GET("user/info")
        Observable<Api.Resp<UserInfo>> userInfo();

        @FormUrlEncoded
        @POST("user/login")
        Observable<Api.Resp<UserInfo>> login(@Field("type") String type, @Field("openId") String openId,
                                             @Field("nickname") String nickname, @Field("avatar") String avatar);

        @POST("user/cancel")
        Observable<Api.Resp<Object>> cancel();

        @GET("service/contact")
        Observable<Api.Resp<CustomerServiceInfo>> contact();

        @FormUrlEncoded
        @POST("feedback")
        Observable<Api.Resp<Object>> feedback(@Field("phone") String phone, @Field("content") String content);

        @GET("goods")
        Observable<Api.Resp<List<Goods>>> goods();

        @FormUrlEncoded
        @POST("order/create")
        Observable<Api.Resp<AliPayOrderInfo>> aliOrder(@Field("goodsId") String goodsId, @Field("payType") String payType);

        @FormUrlEncoded
        @POST("order/create")
        Observable<Api.Resp<WxPayOrderInfo>> wxOrder(@Field("goodsId") String goodsId, @Field("payType") String payType);

        @FormUrlEncoded
        @POST("app/start")
        Observable<Api.Resp<Object>> appStart(@Field("version") String version, @Field("model") String model);
    }

    private static final String TAG = "CommonApiServiceHelper";
    private static final CommonApiServiceHelper INSTANCE = new CommonApiServiceHelper();
    /**
     * The interceptor reads UserInfoHelper on every request, so a sign-in or sign-out takes effect
     * without rebuilding the client.
     */
    private final Service service = Api.create(Service.class, true);

    public static CommonApiServiceHelper getInstance() {
        return INSTANCE;
    }

    /** Refreshes the stored user from the server (keeping the login state) and posts EvtUserInfo. */
    public void getUserInfo() {
        // The subscription is not kept, so the request runs to its end even if the screen that
        // triggered it has closed.
        Api.data(service.userInfo()).subscribe(user -> {
            UserInfoHelper helper = UserInfoHelper.getInstance();
            // Any login value in the server copy is overwritten with the stored flag, so a refresh
            // never signs the device in or out.
            helper.saveUserInfo(user, helper.getUserInfo().isLogin());
            RxBus.getInstance().post(new EvtUserInfo());
        }, e -> MLogUtil.d(TAG, "getUserInfo: " + e.getMessage()));
    }

    /** The contact is also kept as CustomerServiceInfo.getInstance(). */
    public Observable<CustomerServiceInfo> getCustomerServiceInfo() {
        // doOnNext replaces the shared instance only when a response arrives. An error leaves the
        // previously stored contact in place.
        return Api.data(service.contact()).doOnNext(CustomerServiceInfo::setInstance);
    }

    public Observable<Optional<Object>> sendFeedBackMessage(String phone, String content) {
        return Api.optional(service.feedback(phone, content));
    }

    public Observable<UserInfo> login(LoginReq req) {
        // The four LoginReq fields map one to one onto the form fields type, openId, nickname and
        // avatar.
        return Api.data(service.login(req.type, req.openId, req.nickname, req.avatar));
    }

    public Observable<List<Goods>> getAllGoods() {
        return Api.data(service.goods());
    }

    public Observable<AliPayOrderInfo> createAliPayOrderInfo(CreateOrderReq req) {
        return Api.data(service.aliOrder(req.goodsId, req.payType));
    }

    public Observable<WxPayOrderInfo> createWxOrderInfo(CreateOrderReq req) {
        return Api.data(service.wxOrder(req.goodsId, req.payType));
    }

    /** Reports the start to the server; the answer is only logged. */
    public void appStart() {
        // Sends the version name and device model as form fields. An empty data answer still
        // counts as success.
        Api.optional(service.appStart(AppUtils.getAppVersionName(), Build.MODEL))
                .subscribe(o -> MLogUtil.d(TAG, "appStart reported"), e -> MLogUtil.d(TAG, "appStart: " + e.getMessage()));
    }

    /** Deletes the signed-in account on the server. */
    public Observable<Optional<Object>> cancelAccount() {
        return Api.optional(service.cancel());
    }
}
