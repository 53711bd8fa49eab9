/*
 * View click listener bound to one message when created. Unlike LocalImageClickListener it carries
 * no position, so onRemoteImageClick gets only the message and the clicked view.
 */
package net.pelraria.common.ui.chat;

import android.view.View;

import net.pelraria.common.model.ChatMessage;

/**
 * Forwards a click to ChatAdapter.onRemoteImageClick with the message fixed at creation.
 */
final class RemoteImageClickListener implements View.OnClickListener {

    private final ChatAdapter owner;
    /**
     * Fixed at creation. A recycled row needs a new listener to point at its new message.
     */
    private final ChatMessage message;

    private RemoteImageClickListener(ChatAdapter owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    public static View.OnClickListener create(ChatAdapter owner, ChatMessage message) {
        return new RemoteImageClickListener(owner, message);
    }

    @Override
    public void onClick(View v) {
        owner.onRemoteImageClick(message, v);
    }
}
