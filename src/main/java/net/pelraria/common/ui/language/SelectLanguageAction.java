package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * Forwards each click event, with its Void value, to onFemaleClick on the presenter passed to
 * create.
 */
final class SelectLanguageAction implements Action1<Void> {

    private final PartnerSelectFragment presenter;

    private SelectLanguageAction(PartnerSelectFragment presenter) {
        this.presenter = presenter;
    }

    public static Action1<Void> create(PartnerSelectFragment presenter) {
        return new SelectLanguageAction(presenter);
    }

    @Override
    public void call(Void v) {
        presenter.onFemaleClick(v);
    }
}
