/*
 * Rx click action that routes each click through PartnerSelectFragment's static bridge to its
 * private finishActivity, which finishes the host activity unless it is already finishing.
 */
package net.pelraria.common.ui.language;

import rx.functions.Action1;

final class FinishClickAction implements Action1 {
    private final PartnerSelectFragment fragment;

    private FinishClickAction(PartnerSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(PartnerSelectFragment fragment) {
        return new FinishClickAction(fragment);
    }

    @Override
    public void call(Object arg) {
        PartnerSelectFragment.dispatchFinishClick(this.fragment, (Void) arg);
    }
}
