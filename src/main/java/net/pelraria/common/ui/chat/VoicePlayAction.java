package net.pelraria.common.ui.chat;

import net.pelraria.common.model.ChatMessage;

import rx.functions.Action1;

/**
 * Calls ChatAdapter.playVoice with the message and position fixed at creation. The Void result
 * is always null.
 */
final class VoicePlayAction implements Action1 {

    private final ChatAdapter owner;
    private final ChatMessage message;
    private final int position;

    private VoicePlayAction(ChatAdapter owner, ChatMessage message, int position) {
        this.owner = owner;
        this.message = message;
        this.position = position;
    }

    public static Action1 create(ChatAdapter owner, ChatMessage message, int position) {
        return new VoicePlayAction(owner, message, position);
    }

    @Override
    public void call(Object o) {
        owner.playVoice(message, position, (Void) o);
    }
}
