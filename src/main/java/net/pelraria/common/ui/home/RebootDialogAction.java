/*
 * Rx action that casts each emitted item to String and passes it to the owner's showRebootDialog;
 * a non-String item throws ClassCastException.
 */
package net.pelraria.common.ui.home;

import rx.functions.Action1;

final class RebootDialogAction implements Action1 {
    private final MainActivityBase owner;

    private RebootDialogAction(MainActivityBase owner) {
        this.owner = owner;
    }

    public static Action1 create(MainActivityBase owner) {
        return new RebootDialogAction(owner);
    }

    @Override
    public void call(Object arg) {
        this.owner.showRebootDialog((String) arg);
    }
}
