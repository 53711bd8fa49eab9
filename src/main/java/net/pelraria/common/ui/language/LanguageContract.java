/*
 * Pairs the language screen's presenter type with its view callbacks (language list, gender
 * choice, current user, save confirmation, purchase prompt, dialog dismissal and point shop),
 * which LanguagePresenter drives.
 */
package net.pelraria.common.ui.language;

import java.util.List;

import net.pelraria.common.model.Gender;
import net.pelraria.common.model.User;
import net.pelraria.common.ui.mvp.MvpView;

public interface LanguageContract {

    interface Presenter<V extends View> extends net.pelraria.common.ui.mvp.Presenter<V> {

    }

    interface View extends MvpView {

        void showLanguages(List<String> list, List<String> me, String languageCode, boolean isPurchased);

        void showGender(Gender gender);

        void showUser(User user);

        void showSaved();

        void showPurchaseRequired();

        void dismissDialog();

        void showPointShop();
    }

    /**
     * The same view as View, under the name the partner select screen implements.
     */
    interface PartnerSelectView extends View {
    }
}
