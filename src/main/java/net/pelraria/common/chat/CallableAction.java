/*
 * Adapts a Callable into the OnSubscribe that executeAsync hands to Observable.create. On each
 * subscription it runs the callable through BaseDao.runCallable and sends the result, or the
 * failure, to that subscriber.
 */
package net.pelraria.common.chat;

import java.util.concurrent.Callable;

import rx.Observable;

final class CallableAction implements Observable.OnSubscribe {

    private final Callable callable;

    private CallableAction(Callable callable) {
        this.callable = callable;
    }

    public static Observable.OnSubscribe create(Callable callable) {
        return new CallableAction(callable);
    }

    @Override
    public void call(Object o) {
        // The subscribing object must be an rx.Subscriber, or the cast fails.
        BaseDao.runCallable(callable, (rx.Subscriber) o);
    }
}
