package net.pelraria.common.ui.chat;

import net.pelraria.common.event.ListChangeEvent;

import rx.functions.Func1;

/**
 * Stateless Func1 that casts to ListChangeEvent and returns the result of isNonNullListChange.
 */
final class NonNullListChangeFilter implements Func1 {

    private static final NonNullListChangeFilter INSTANCE = new NonNullListChangeFilter();

    private NonNullListChangeFilter() { }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return BaseChatActivity.isNonNullListChange((ListChangeEvent) o);
    }
}
