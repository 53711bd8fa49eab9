/*
 * View click listener that binds one message and its adapter position when created. onClick passes
 * both, plus the clicked view, to ChatAdapter.onImageClick.
 */
package net.pelraria.common.ui.chat;

import android.view.View;

import net.pelraria.common.model.ChatMessage;

/**
 * Forwards a click to ChatAdapter.onImageClick with the message and position fixed at creation.
 */
final class LocalImageClickListener implements View.OnClickListener {

    private final ChatAdapter owner;
    private final ChatMessage message;
    /**
     * Fixed at creation. If items later move, this listener still reports the old position until a
     * new listener replaces it.
     */
    private final int position;

    private LocalImageClickListener(ChatAdapter owner, ChatMessage message, int position) {
        this.owner = owner;
        this.message = message;
        this.position = position;
    }

    public static View.OnClickListener create(ChatAdapter owner, ChatMessage message, int position) {
        return new LocalImageClickListener(owner, message, position);
    }

    @Override
    public void onClick(View v) {
        owner.onImageClick(message, position, v);
    }
}
