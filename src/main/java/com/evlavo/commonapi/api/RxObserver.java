package com.evlavo.commonapi.api;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.hardlove.common.dialog.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Observer of one API result: onSuccess with the data, onError(status, msg) on failure, a loading dialog meanwhile if asked. */
public abstract class RxObserver<T> implements Observer<T> {
    private final LoadingDialog loading;

    public RxObserver(Context context, boolean showLoading) {
        loading = showLoading ? new LoadingDialog(context) : null;
    }

    public abstract void onSuccess(T t);

    /** status is the server's code, or -1 when no answer came. */
    public void onError(int status, String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (loading != null) loading.show();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        onError(e instanceof Api.ApiException ? ((Api.ApiException) e).code : -1, e.getMessage());
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        if (loading != null) loading.dismiss();
    }
}
