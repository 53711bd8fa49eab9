package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * Forwards each click event, with its Void value, to onPointsClick on the fragment passed to
 * create.
 */
final class PointsClickAction implements Action1<Void> {

    private final PartnerSelectFragment fragment;

    private PointsClickAction(PartnerSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<Void> create(PartnerSelectFragment fragment) {
        return new PointsClickAction(fragment);
    }

    @Override
    public void call(Void v) {
        fragment.onPointsClick(v);
    }
}
