package net.pelraria.common.push;

import net.pelraria.common.model.RawPushData;

import rx.b.e;

/**
 * Bus filter that keeps a push only when PushHandler.isValid returns true.
 */
final class RawPushFilter implements e {
    private static final RawPushFilter INSTANCE = new RawPushFilter();

    private RawPushFilter() {
    }

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) {
        // The cast assumes the bus stream only carries RawPushData.
        RawPushData pushData = (RawPushData) o;
        return PushHandler.isValid(pushData);
    }
}
