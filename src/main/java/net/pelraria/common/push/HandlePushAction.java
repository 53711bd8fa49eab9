/*
 * One stateless shared Action1 that casts each emission to RawPushData and calls
 * PushHandler.handlePush. Any other emission type throws ClassCastException.
 */
package net.pelraria.common.push;

import net.pelraria.common.model.RawPushData;

/**
 * Passes each filtered push to PushHandler.handlePush as a RawPushData.
 */
final class HandlePushAction implements rx.functions.Action1 {
    private static final HandlePushAction INSTANCE = new HandlePushAction();

    /**
     * The private constructor keeps INSTANCE the only object.
     */
    private HandlePushAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object push) {
        PushHandler.handlePush((RawPushData) push);
    }
}
