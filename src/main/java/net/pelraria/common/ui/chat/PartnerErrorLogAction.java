package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error to BaseChatActivity.logDeleteError.
 */
final class PartnerErrorLogAction implements Action1 {

    private static final PartnerErrorLogAction INSTANCE = new PartnerErrorLogAction();

    private PartnerErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseChatActivity.logDeleteError((Throwable) o);
    }
}
