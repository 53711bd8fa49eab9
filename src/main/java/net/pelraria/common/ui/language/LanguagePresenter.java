/*
 * Presents the language and partner-gender settings. onResume pushes the stored user to the view,
 * and onPause closes any open dialog. selectGender lets a non-Anyone gender through only when the
 * user's points cover the GenderSelect point value. loadCountries fetches the country list and
 * either shows the languages or, when saving, replaces a stored language that is not available.
 * Every view call is guarded by a null check on getView, because the view may be detached while a
 * request is in flight.
 */
package net.pelraria.common.ui.language;

import java.util.List;

import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.model.CountryResponse;
import net.pelraria.common.model.Gender;
import net.pelraria.common.model.PointProperties;
import net.pelraria.common.model.PointProperty;
import net.pelraria.common.model.User;
import net.pelraria.common.ui.mvp.BasePresenter;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.common.util.LanguageUtils;

import retrofit2.adapter.rxjava.HttpException;

public class LanguagePresenter<V extends LanguageContract.View> extends BasePresenter<V> implements LanguageContract.Presenter<V> {

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            getView().showUser(AppPreferences.getInstance().getUser());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getView() != null) {
            getView().dismissDialog();
        }
    }

    /**
     * Anyone is always shown. Other genders compare the balance with the GenderSelect value: with
     * 30 points and a value of 50, 30 - 50 = -20, so showPurchaseRequired runs; with 50 points the
     * difference is 0, so the choice is shown. Without a stored user nothing happens.
     */
    public void selectGender(Gender gender) {
        if (getView() != null) {
            User user = AppPreferences.getInstance().getUser();
            if (user == null) {
                return;
            }
            if (gender == Gender.Anyone) {
                getView().showGender(gender);
            } else if (user.point - PointProperties.getInstance().getPoint(PointProperty.Status.GenderSelect) >= 0) {
                getView().showGender(gender);
            } else {
                getView().showPurchaseRequired();
            }
        }
    }

    public void openPointShop() {
        if (getView() != null) {
            getView().showPointShop();
        }
    }

    /**
     * save=false shows the list; save=true only checks the device language against the response
     * and may overwrite the stored language.
     */
    public void loadCountries(final boolean save) {
        // observeOn moves the callbacks to the Android main thread, so the view can be touched
        // from onSuccess.
        ApiClient.getService().getCountryList()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CountryResponse>() {
                    @Override
                    public void onSuccess(CountryResponse response) {
                        // The view may have been detached while the request was running.
                        if (LanguagePresenter.this.getView() == null || response == null) return;
                        String language = DeviceInfo.getLanguage();
                        AppPreferences.getInstance().getUser();
                        if (!save) {
                            // The list is reordered by LanguageUtils so the current language comes
                            // first before it is shown.
                            List<String> languages = LanguageUtils.moveCurrentLanguageFirst(response.list);
                            LanguagePresenter.this.getView().showLanguages(languages, response.me, response.defaultLanguage, response.purchased);
                        } else {
                            // Fall back to the default language when the current one is not available
                            if ((response.purchased && response.list.contains(language))
                                    || (!response.purchased && response.me.contains(language))) {
                            } else {
                                // For example, with purchased false, me = ["en"] and a device
                                // language of "ko", no match is found, so defaultLanguage is
                                // stored and the view is told it was saved.
                                AppPreferences.getInstance().setLanguage(response.defaultLanguage);
                                LanguagePresenter.this.getView().showSaved();
                            }
                        }
                    }

                    // These three overrides only delegate to ApiSubscriber, so client, server and
                    // other errors get its default handling.
                    @Override
                    public boolean onClientError(HttpException e) {
                        return super.onClientError(e);
                    }

                    @Override
                    public boolean onServerError(HttpException e) {
                        return super.onServerError(e);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
