package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * Forwards each click event, with its Void value, to onFemaleClick on the fragment passed to
 * create.
 */
final class FemaleClickAction implements Action1<Void> {

    private final PartnerSelectFragment fragment;

    private FemaleClickAction(PartnerSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<Void> create(PartnerSelectFragment fragment) {
        return new FemaleClickAction(fragment);
    }

    @Override
    public void call(Void v) {
        fragment.onFemaleClick(v);
    }
}
