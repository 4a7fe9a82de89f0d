/*
 * Keeps one shared list of subscribers, and post walks that list synchronously.
 */
package com.ixlavan.wyw.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process event bus: post hands the event to every registered subscriber, on the caller's thread.
 */
public class EventBus {
    public interface Subscriber {
        void onEvent(Object event);
    }

    private static final EventBus DEFAULT = new EventBus();
    /**
     * CopyOnWriteArrayList lets a subscriber register or unregister during post without a
     * ConcurrentModificationException; a running post still walks the old snapshot.
     */
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Subscriber subscriber) {
        // There is no duplicate check: registering twice delivers each event twice and needs two
        // unregister calls.
        subscribers.add(subscriber);
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Subscriber subscriber : subscribers) {
            // An exception thrown here stops delivery to the remaining subscribers and propagates
            // to the poster.
            subscriber.onEvent(event);
        }
    }
}
