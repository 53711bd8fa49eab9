package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * Forwards each click event, with its Void value, to onAnyClick on the presenter passed to create.
 */
final class ConfirmLanguageAction implements Action1<Void> {

    private final PartnerSelectFragment presenter;

    private ConfirmLanguageAction(PartnerSelectFragment presenter) {
        this.presenter = presenter;
    }

    public static Action1<Void> create(PartnerSelectFragment presenter) {
        return new ConfirmLanguageAction(presenter);
    }

    @Override
    public void call(Void v) {
        presenter.onAnyClick(v);
    }
}
