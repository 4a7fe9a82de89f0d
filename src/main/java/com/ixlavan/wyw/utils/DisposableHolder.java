/*
 * Collects RxJava subscriptions so that their owner can cancel all of them with one call.
 */
package com.ixlavan.wyw.utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableHolder {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * After this the CompositeDisposable stays disposed, so a later add disposes the new item at
     * once and the holder cannot be reused.
     */
    public void dispose() {
        disposables.dispose();
    }
}
