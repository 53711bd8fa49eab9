package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * Forwards each click event, with its Void value, to onMaleClick on the presenter passed to
 * create.
 */
final class ShowLanguagesAction implements Action1<Void> {

    private final PartnerSelectFragment presenter;

    private ShowLanguagesAction(PartnerSelectFragment presenter) {
        this.presenter = presenter;
    }

    public static Action1<Void> create(PartnerSelectFragment presenter) {
        return new ShowLanguagesAction(presenter);
    }

    @Override
    public void call(Void v) {
        presenter.onMaleClick(v);
    }
}
