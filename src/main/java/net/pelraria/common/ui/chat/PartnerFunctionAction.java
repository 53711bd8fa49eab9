package net.pelraria.common.ui.chat;

import net.pelraria.common.event.ItemChangeEvent;

import rx.functions.Func1;

/**
 * Stateless Func1 that casts to ItemChangeEvent and returns the result of filterNonNullDelete.
 */
final class PartnerFunctionAction implements Func1 {

    private static final PartnerFunctionAction INSTANCE = new PartnerFunctionAction();

    private PartnerFunctionAction() { }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return BaseChatActivity.filterNonNullDelete((ItemChangeEvent) o);
    }
}
