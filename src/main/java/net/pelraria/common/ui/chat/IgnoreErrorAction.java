/*
 * One shared Action1 that casts each error to Throwable and passes it to the static
 * ChatAdapter.ignoreError. It holds no adapter reference.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error to ChatAdapter.ignoreError.
 */
final class IgnoreErrorAction implements Action1 {

    private static final IgnoreErrorAction INSTANCE = new IgnoreErrorAction();

    /**
     * Private, keeping INSTANCE unique.
     */
    private IgnoreErrorAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ChatAdapter.ignoreError((Throwable) o);
    }
}
