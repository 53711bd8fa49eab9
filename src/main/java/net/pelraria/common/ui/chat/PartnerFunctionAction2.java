package net.pelraria.common.ui.chat;

import net.pelraria.common.event.ListChangeEvent;

import rx.functions.Func1;

/**
 * Stateless Func1 that casts to ListChangeEvent and returns the result of filterNonNullEvent.
 */
final class PartnerFunctionAction2 implements Func1 {

    private static final PartnerFunctionAction2 INSTANCE = new PartnerFunctionAction2();

    private PartnerFunctionAction2() { }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return BaseChatActivity.filterNonNullEvent((ListChangeEvent) o);
    }
}
