/*
 * Rx callback tied to one BaseChatActivity; every emitted item is cast to Void and handed to its
 * onVoiceClick.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

final class VoiceRecordClickAction implements Action1 {
    private final BaseChatActivity owner;

    private VoiceRecordClickAction(BaseChatActivity owner) {
        this.owner = owner;
    }

    /**
     * Each call returns a new instance for the activity passed in.
     */
    public static Action1 create(BaseChatActivity owner) {
        return new VoiceRecordClickAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onVoiceClick((Void) o);
    }
}
