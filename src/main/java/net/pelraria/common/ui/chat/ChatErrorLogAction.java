package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance is reused. It hands errors to ChatAdapter.logDownloadError.
 */
final class ChatErrorLogAction implements Action1 {

    private static final ChatErrorLogAction INSTANCE = new ChatErrorLogAction();

    private ChatErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ChatAdapter.logDownloadError((Throwable) o);
    }
}
