package net.pelraria.common.event;

import rx.e_2;

/**
 * One static bus shared by every poster and observer in the process.
 */
public class EventBus {

    private static final com.b.b.b_2<Object, Object> bus = com.b.b.a_2.a().b();

    public static void post(Object event) {
        bus.call(event);
    }

    public static <T> e_2<T> observe(Class<T> eventClass) {
        return bus.f().b(eventClass).a(1000L);
    }
}
