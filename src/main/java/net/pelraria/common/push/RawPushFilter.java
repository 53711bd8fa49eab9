/*
 * Shared predicate for the push stream: it casts each item to RawPushData and keeps it only when
 * PushHandler.isValid accepts it.
 */
package net.pelraria.common.push;

import net.pelraria.common.model.RawPushData;

import rx.functions.Func1;

final class RawPushFilter implements Func1 {
    private static final RawPushFilter INSTANCE = new RawPushFilter();

    private RawPushFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return PushHandler.isValid((RawPushData) o);
    }
}
