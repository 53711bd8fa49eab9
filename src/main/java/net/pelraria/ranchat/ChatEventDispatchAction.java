/*
 * A stateless singleton RxJava callback that casts each emitted object to ChatEvent and hands it
 * to RCApplication.dispatchChatEvent, which RCApplication subscribes to the event bus.
 */
package net.pelraria.ranchat;

import net.pelraria.common.event.ChatEvent;

final class ChatEventDispatchAction implements rx.functions.Action1 {

    private static final ChatEventDispatchAction INSTANCE = new ChatEventDispatchAction();

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    private ChatEventDispatchAction() {
        super();
    }

    @Override
    public void call(Object o) {
        RCApplication.dispatchChatEvent((ChatEvent) o);
    }
}
