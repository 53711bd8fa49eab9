/*
 * Passes each PointsUpdatedEvent from the bus through the fragment's static bridge to
 * onPointsUpdated, which redraws the gender cost labels; other item types throw
 * ClassCastException.
 */
package net.pelraria.common.ui.language;

import net.pelraria.common.event.PointsUpdatedEvent;

import rx.functions.Action1;

final class PointsUpdateAction implements Action1 {
    private final PartnerSelectFragment fragment;

    private PointsUpdateAction(PartnerSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(PartnerSelectFragment fragment) {
        return new PointsUpdateAction(fragment);
    }

    @Override
    public void call(Object arg) {
        PartnerSelectFragment.dispatchPointsUpdated(this.fragment, (PointsUpdatedEvent) arg);
    }
}
