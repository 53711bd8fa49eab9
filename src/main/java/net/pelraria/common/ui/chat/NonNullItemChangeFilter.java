package net.pelraria.common.ui.chat;

import net.pelraria.common.event.ItemChangeEvent;

import rx.functions.Func1;

/**
 * Stateless Func1 that casts to ItemChangeEvent and returns the result of isNonNullItemChange.
 */
final class NonNullItemChangeFilter implements Func1 {

    private static final NonNullItemChangeFilter INSTANCE = new NonNullItemChangeFilter();

    private NonNullItemChangeFilter() { }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return BaseChatActivity.isNonNullItemChange((ItemChangeEvent) o);
    }
}
