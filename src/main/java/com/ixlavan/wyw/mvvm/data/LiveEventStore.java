/*
 * Lazily builds and caches SingleLiveEvent instances so that every request for the same key
 * returns the same LiveData. A key is either a class alone or a class plus an integer index, and
 * the two kinds are held in separate tables. Entries are never removed.
 */
package com.ixlavan.wyw.mvvm.data;

import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;

import com.ixlavan.wyw.bean.Resource;

import java.util.HashMap;
import java.util.Map;

public class LiveEventStore<T> {

    private Map<Class, SingleLiveEvent<Resource<T>>> eventsByType = new HashMap<>();
    /**
     * Separate from eventsByType, so getEvent(X) and getIndexedEvent(X, 0) return different
     * events, and each index has its own.
     */
    private Map<Class,SparseArray<SingleLiveEvent>> indexedEventsByType = new HashMap<>();

    public MutableLiveData<Resource<T>> getEvent(Class<T> type, boolean singleDelivery) {

        // A cached event keeps the delivery mode it was created with, so singleDelivery only
        // matters on the first call for a class.
        if (eventsByType.containsKey(type)) {
            return eventsByType.get(type);
        }

        SingleLiveEvent<Resource<T>> event = new SingleLiveEvent<>(singleDelivery);

        eventsByType.put(type, event);

        return event;
    }

    public MutableLiveData<Resource<T>> getIndexedEvent(Class<T> type,int index, boolean singleDelivery){

        SparseArray<SingleLiveEvent> indexedEvents = indexedEventsByType.get(type);

        if(indexedEvents == null){
            indexedEvents = new SparseArray<>();
            indexedEventsByType.put(type,indexedEvents);
        }

        SingleLiveEvent event = indexedEvents.get(index);

        if(event == null){
            event = new SingleLiveEvent(singleDelivery);
            indexedEvents.put(index,event);
        }

        return event;
    }
}
