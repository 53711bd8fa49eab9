/*
 * One stateless Action1 shared by the chat-message stream. It casts each error to Throwable and
 * logs it through a static method, so it keeps no activity reference.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error to BaseChatActivity.logChatMessageError.
 */
final class ChatMessageErrorLogAction implements Action1 {

    private static final ChatMessageErrorLogAction INSTANCE = new ChatMessageErrorLogAction();

    /**
     * Private, so INSTANCE stays the single object.
     */
    private ChatMessageErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseChatActivity.logChatMessageError((Throwable) o);
    }
}
