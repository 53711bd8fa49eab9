package net.pelraria.common.chat;

import java.util.concurrent.Callable;

import rx.e_2;

final class CallableAction implements e_2.a_2 {

    private final Callable callable;

    private CallableAction(Callable callable) {
        this.callable = callable;
    }

    public static e_2.a_2 create(Callable callable) {
        return new CallableAction(callable);
    }

    @Override
    public void call(Object o) {
        // The argument goes to runCallable, which calls onNext on it with the callable's result.
        BaseDao.runCallable(callable, (rx.k) o);
    }
}
