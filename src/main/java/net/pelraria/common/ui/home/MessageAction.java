package net.pelraria.common.ui.home;

import rx.functions.Action1;

/**
 * Passes each emitted item to the owner as a String; non-String items throw ClassCastException.
 */
final class MessageAction implements Action1 {
    private final MainActivityBase owner;

    private MessageAction(MainActivityBase owner) {
        this.owner = owner;
    }

    public static Action1 create(MainActivityBase owner) {
        return new MessageAction(owner);
    }

    @Override
    public void call(Object arg) {
        this.owner.showRebootDialog((String) arg);
    }
}
