package com.telratro.weather.activity.base;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Holds the fragment's subscriptions and drops them with its view. */
public class BaseFragment extends Fragment {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // clear, not dispose: a view built again (pager re-attach) may subscribe again.
        disposables.clear();
        super.onDestroyView();
    }
}
