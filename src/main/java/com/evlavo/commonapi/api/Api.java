package com.evlavo.commonapi.api;

import android.text.TextUtils;

import com.evlavo.commonapi.bean.base.Optional;
import com.evlavo.commonapi.bean.response.UserInfoHelper;
import com.evlavo.commonapi.constant.AppConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit set-up and the unwrapping of the server's {"code","msg","data"} envelope shared by both helpers. */
final class Api {
    static final class Resp<T> {
        int code;
        String msg;
        T data;
    }

    /** A request the server answered with code != 0. */
    static final class ApiException extends RuntimeException {
        final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** withToken adds the signed-in user's token as the "token" header. */
    static <S> S create(Class<S> service, boolean withToken) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (withToken) {
            client.addInterceptor(chain -> {
                String token = UserInfoHelper.getInstance().getUserInfo().getToken();
                Request req = chain.request();
                return chain.proceed(TextUtils.isEmpty(token) ? req : req.newBuilder().header("token", token).build());
            });
        }
        return new Retrofit.Builder().baseUrl(AppConfig.BASE_URL).client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(service);
    }

    /** The envelope's data; an error for code != 0 or missing data. */
    static <T> Observable<T> data(Observable<Resp<T>> call) {
        return call.map(r -> {
            T data = checked(r).data;
            if (data == null) throw new ApiException(r.code, "no data");
            return data;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The envelope's data, empty when it has none; an error for code != 0. */
    static <T> Observable<Optional<T>> optional(Observable<Resp<T>> call) {
        return call.map(r -> Optional.ofNullable(checked(r).data))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> Resp<T> checked(Resp<T> r) {
        if (r.code != 0) throw new ApiException(r.code, r.msg);
        return r;
    }
}
