package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Passes each emitted CharSequence to onInputTextChanged; any other type fails the cast.
 */
final class SetTextAction implements Action1 {
    private final BaseChatActivity presenter;

    private SetTextAction(BaseChatActivity presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(BaseChatActivity presenter) {
        return new SetTextAction(presenter);
    }

    @Override
    public void call(Object p1) {
        presenter.onInputTextChanged((CharSequence) p1);
    }
}
