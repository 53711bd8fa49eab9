/*
 * Stateless error callback for the camera click stream. Every emission is cast to Throwable before
 * it reaches BaseChatActivity.logCameraError.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance sends errors to logCameraError.
 */
final class CameraErrorLogAction implements Action1 {
    private static final CameraErrorLogAction INSTANCE = new CameraErrorLogAction();

    /**
     * Private, so only INSTANCE exists.
     */
    private CameraErrorLogAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseChatActivity.logCameraError((Throwable) o);
    }
}
