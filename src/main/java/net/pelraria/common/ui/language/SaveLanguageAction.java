package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * Forwards each click event, with its Void value, to onBackClick on the presenter passed to
 * create.
 */
final class SaveLanguageAction implements Action1<Void> {

    private final PartnerSelectFragment presenter;

    private SaveLanguageAction(PartnerSelectFragment presenter) {
        this.presenter = presenter;
    }

    public static Action1<Void> create(PartnerSelectFragment presenter) {
        return new SaveLanguageAction(presenter);
    }

    @Override
    public void call(Void v) {
        presenter.onBackClick(v);
    }
}
