package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * Forwards each click event, with its Void value, to onAnyClick on the fragment passed to create.
 */
final class AnyoneClickAction implements Action1<Void> {

    private final PartnerSelectFragment fragment;

    private AnyoneClickAction(PartnerSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<Void> create(PartnerSelectFragment fragment) {
        return new AnyoneClickAction(fragment);
    }

    @Override
    public void call(Void v) {
        fragment.onAnyClick(v);
    }
}
