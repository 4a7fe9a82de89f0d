/*
 * Base ViewModel that hands out LiveData looked up by class, and optionally by index, from one
 * LiveEventStore. It also collects Rx subscriptions so they are disposed when the ViewModel is
 * cleared.
 */
package com.ixlavan.wyw.mvvm.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.Disposable;

import com.ixlavan.wyw.bean.Resource;
import com.ixlavan.wyw.mvvm.data.LiveEventStore;
import com.ixlavan.wyw.utils.DisposableHolder;

public class BaseAndroidViewModel extends AndroidViewModel {
    /**
     * Raw type, so one store can serve calls for any Class<T> that the generic getters receive.
     */
    private LiveEventStore eventStore = new LiveEventStore();

    protected DisposableHolder disposables = new DisposableHolder();

    public BaseAndroidViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Shares its event with getSingleLiveData for the same class, and whichever of the two runs
     * first fixes the delivery mode.
     */
    public <T> MutableLiveData<Resource<T>> getLiveData(Class<T> type){
        return eventStore.getEvent(type, false);
    }

    @Override
    protected void onCleared() {
        // Disposes the subscriptions collected through addDisposable once the ViewModel is
        // cleared.
        disposables.dispose();
    }

    public <T> MutableLiveData<Resource<T>> getSingleLiveData(Class<T> type, boolean singleDelivery){
        return eventStore.getEvent(type, singleDelivery);
    }

    public <T> MutableLiveData<Resource<T>> getIndexedLiveData(Class<T> type, int index){
        return eventStore.getIndexedEvent(type,index,false);
    }

    public <T> MutableLiveData<Resource<T>> getIndexedSingleLiveData(Class<T> type, int index, boolean singleDelivery){
        // The same index used with getIndexedLiveData returns this same event, so the delivery
        // mode again comes from the first call.
        return eventStore.getIndexedEvent(type,index,singleDelivery);
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
