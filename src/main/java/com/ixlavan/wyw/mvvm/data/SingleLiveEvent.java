/*
 * MutableLiveData that can deliver each value it is given at most once. With singleDelivery on,
 * setValue raises a pending flag, and each observer is wrapped so that it forwards a value only if
 * it is the one to clear that flag. With singleDelivery off, the class behaves as a plain
 * MutableLiveData.
 */
package com.ixlavan.wyw.mvvm.data;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
    /**
     * Cleared by the first wrapped observer to run, so only one of several observers gets a given
     * value, and a value already delivered is not replayed to an observer attached later.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);
    private final boolean singleDelivery;

    public SingleLiveEvent(boolean singleDelivery) {
        this.singleDelivery = singleDelivery;
    }

    @Override
    @MainThread
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        if (singleDelivery) {
            if (hasActiveObservers()) {
                Log.d("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
            }

            // Forward only values set since the last delivery
            super.observe(owner, new Observer<T>() {
                @Override
                public void onChanged(@Nullable T t) {
                    if (pending.compareAndSet(true, false)) {
                        observer.onChanged(t);
                    }
                }
            });
        } else {
            super.observe(owner, observer);
        }
    }

    @Override
    @MainThread
    public void setValue(@Nullable T t) {
        // Must come before super.setValue, which dispatches to active observers at once; otherwise
        // the wrapper would still see the flag as false and drop the value.
        if (singleDelivery)
            pending.set(true);
        super.setValue(t);
    }

    @MainThread
    public void clear() {
        // With singleDelivery on, this still marks the value as pending, so an observer receives
        // null and has to handle it.
        setValue(null);
    }
}
