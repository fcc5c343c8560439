// Stand-in for RxLife under its shrunk name: same converter as RxLife.a.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

public final class e_2 {
    public static <T> ObservableConverter<T, ObservableLife<T>> a(LifecycleOwner owner) {
        return RxLife.a(owner);
    }
}
