package net.pelraria.common.push;

import net.pelraria.common.model.RawPushData;

/**
 * Passes each filtered push to PushHandler.handlePush as a RawPushData.
 */
final class PushSubscriber implements rx.b.b_2 {
    private static final PushSubscriber INSTANCE = new PushSubscriber();

    private PushSubscriber() {
    }

    public static rx.b.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object push) {
        PushHandler.handlePush((RawPushData) push);
    }
}
