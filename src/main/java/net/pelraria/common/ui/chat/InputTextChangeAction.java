/*
 * Rx callback that casts each emitted item to CharSequence and passes it to onInputTextChanged on
 * the BaseChatActivity given to create.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

final class InputTextChangeAction implements Action1 {
    private final BaseChatActivity owner;

    private InputTextChangeAction(BaseChatActivity owner) {
        this.owner = owner;
    }

    public static Action1 create(BaseChatActivity owner) {
        return new InputTextChangeAction(owner);
    }

    @Override
    public void call(Object o) {
        // An item of any other type throws ClassCastException.
        owner.onInputTextChanged((CharSequence) o);
    }
}
