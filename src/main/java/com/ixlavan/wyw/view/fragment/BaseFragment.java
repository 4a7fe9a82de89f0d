/*
 * Base for fragments that name a layout resource and set up their own views, with RxFragment
 * lifecycle support. onCreateView inflates getLayoutId() without attaching it to the container and
 * hands the root to initViews. onViewCreated then creates a fresh CompositeDisposable, which
 * onDestroyView clears, so subscriptions added through addDisposable last only as long as the
 * view.
 */
package com.ixlavan.wyw.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.ixlavan.wyw.utils.DebugGuard;
import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
    private CompositeDisposable disposables;
    /**
     * Call this only between onViewCreated and onDestroyView. It does not work from initViews,
     * because that runs inside onCreateView, before onViewCreated has created the set.
     */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
    public abstract int getLayoutId();
    public abstract void initViews(@Nullable Bundle savedInstanceState, View rootView);
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A zero or negative id is passed to DebugGuard.crashIfDebuggable and the method returns
        // null, so the fragment has no view and initViews is not called.
        if (layoutId > 0) {
            View view = inflater.inflate(layoutId, container, false);
            initViews(savedInstanceState, view);
            return view;
        } else {
            DebugGuard.crashIfDebuggable("layoutId MUST NOT zero! layoutId=" + layoutId);
        }

        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes every added subscription but keeps the container usable, and the next
        // onViewCreated replaces it with a new one anyway.
        disposables.clear();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        disposables = new CompositeDisposable();
    }

}
