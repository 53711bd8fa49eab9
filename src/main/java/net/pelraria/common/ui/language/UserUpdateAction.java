package net.pelraria.common.ui.language;

import net.pelraria.common.event.UserUpdatedEvent;

import rx.functions.Action1;

/**
 * Passes each UserUpdatedEvent to the private onUserUpdated through the static bridge; other item
 * types throw ClassCastException.
 */
final class UserUpdateAction implements Action1 {
    private final PartnerSelectFragment fragment;

    private UserUpdateAction(PartnerSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(PartnerSelectFragment fragment) {
        return new UserUpdateAction(fragment);
    }

    @Override
    public void call(Object arg) {
        PartnerSelectFragment.dispatchUserUpdated(this.fragment, (UserUpdatedEvent) arg);
    }
}
