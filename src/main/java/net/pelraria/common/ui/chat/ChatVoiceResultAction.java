package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Forwards each Void emission, always null, to ChatAdapter.onEndReachedClick.
 */
final class ChatVoiceResultAction implements Action1 {

    private final ChatAdapter owner;

    private ChatVoiceResultAction(ChatAdapter owner) {
        this.owner = owner;
    }

    public static Action1 create(ChatAdapter owner) {
        return new ChatVoiceResultAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onEndReachedClick((Void) o);
    }
}
