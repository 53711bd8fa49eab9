package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * Forwards each click event, with its Void value, to onMaleClick on the fragment passed to
 * create.
 */
final class MaleClickAction implements Action1<Void> {

    private final PartnerSelectFragment fragment;

    private MaleClickAction(PartnerSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<Void> create(PartnerSelectFragment fragment) {
        return new MaleClickAction(fragment);
    }

    @Override
    public void call(Void v) {
        fragment.onMaleClick(v);
    }
}
