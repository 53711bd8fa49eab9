/*
 * Process-wide publish bus: post hands any object to current subscribers, with nothing replayed
 * later. Observe gives a buffered stream of one class.
 */
package net.pelraria.common.event;

import rx.Observable;

public class EventBus {

    private static final com.jakewharton.rxrelay.SerializedRelay<Object, Object> bus = com.jakewharton.rxrelay.PublishRelay.create().toSerialized();

    public static void post(Object event) {
        bus.call(event);
    }

    public static <T> Observable<T> observe(Class<T> eventClass) {
        // Up to 1000 unconsumed events are held for a slow subscriber; beyond that the stream ends
        // with an error.
        return bus.asObservable().ofType(eventClass).onBackpressureBuffer(1000L);
    }
}
