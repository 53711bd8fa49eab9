/*
 * Builds the settings screen. It shows the stored user at once, then refreshes that user from the
 * server, and wires each row to a throttled click stream. Each stream opens another screen, a
 * bottom sheet, a yes/no dialog or a server request. The binding field is set in onViewCreated and
 * is read by the user binding, the exposure update and the nickname result. Notification switches
 * write straight to AppPreferences. The language sheet is built from a server country list
 * reordered to put the user's locale first, and each bottom sheet inflates its own binding and
 * unbinds it on dismiss.
 */
package net.pelraria.ranchat.chatroom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.crashlytics.android.Crashlytics;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.adapter.LanguageAdapter;
import net.pelraria.common.adapter.StringAdapter;
import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.databinding.BottomListDialogBinding;
import net.pelraria.common.databinding.NotificationDialogBinding;
import net.pelraria.common.databinding.SettingFragmentBinding;
import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.model.CountryResponse;
import net.pelraria.common.model.Gender;
import net.pelraria.common.model.User;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.util.ShareUtils;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.common.util.StoreUtils;
import net.pelraria.common.util.ClickUtils;
import net.pelraria.common.util.MessageUtils;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.RCApplication;
import net.pelraria.ranchat.activity.BlockFriendListActivity;
import net.pelraria.ranchat.activity.LanguagePointActivity;
import net.pelraria.ranchat.activity.ModifyNameActivity;
import net.pelraria.ranchat.activity.SignOutActivity;

import retrofit2.adapter.rxjava.HttpException;
import rx.android.schedulers.AndroidSchedulers;

public class SettingFragment extends BindingFragment<SettingFragmentBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.setting_fragment;
    }

    /**
     * Cached from getBinding() so the click wiring, the user binding and the server callbacks all
     * share one reference to the inflated views.
     */
    private SettingFragmentBinding binding;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be assigned before bindUser and bindListeners, because both dereference it.
        binding = getBinding();

        // Draws the locally stored user straight away; when nothing is stored, bindUser leaves the
        // views untouched and the screen waits for loadUser.
        bindUser(AppPreferences.getInstance().getUser());

        // The stored copy is drawn first, then the server copy overwrites both the preferences and
        // the views.
        loadUser();
        bindListeners();
    }

    private void loadUser() {
        // The server user replaces the stored one before binding, so later reads of
        // AppPreferences, such as sortLocaleFirst and the nickname result, see the fresh copy.
        // Errors go to ApiSubscriber's own handling.
        ApiClient.getInstance().getUser().compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<User>(getActivity()) {
                    @Override
                    public void onNext(User user) {
                        AppPreferences.getInstance().setUser(user);
                        bindUser(user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void bindListeners() {
        // Every row except the block list goes through ClickUtils.throttleClicks. The second
        // argument to subscribe is the stream's error handler; under RxJava an error ends that
        // subscription, so that row stops reacting to clicks afterwards.
        ClickUtils.throttleClicks(binding.nicknameButton).subscribe(this::openModifyName, SettingFragment::logOpenModifyNameError);
        // Throttled so that repeated taps open the list only once
        com.jakewharton.rxbinding.view.RxView.clicks(binding.blockListButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(this::openBlockList, SettingFragment::logOpenBlockListError);
        ClickUtils.throttleClicks(binding.rateButton).subscribe(this::openStoreRating, SettingFragment::logOpenStoreRatingError);
        ClickUtils.throttleClicks(binding.emailButton).subscribe(this::onEmailRowClicked, SettingFragment::logEmailRowError);
        ClickUtils.throttleClicks(binding.shareButton).subscribe(this::onShareRowClicked, SettingFragment::logShareAppError);
        ClickUtils.throttleClicks(binding.eulaButton).subscribe(this::onEulaRowClicked, SettingFragment::logEulaError);
        ClickUtils.throttleClicks(binding.privacyButton).subscribe(this::onPrivacyRowClicked, SettingFragment::logPrivacyError);
        ClickUtils.throttleClicks(binding.languageButton).subscribe(this::onLanguageRowClicked, SettingFragment::logLanguageError);
        ClickUtils.throttleClicks(binding.notificationButton).subscribe(this::onNotifyRowClicked, SettingFragment::logNotifyError);
        ClickUtils.throttleClicks(binding.signOutButton).subscribe(this::onSignOutRowClicked, SettingFragment::logSignOutError);
        ClickUtils.throttleClicks(binding.searchBlockButton).subscribe(this::onBlockRowClicked, SettingFragment::logBlockRowError);

        // The version label is a literal set here rather than a value read at run time.
        binding.versionText.setText("2.4.2");
    }

    /**
     * Request code 1001 is the one onActivityResult checks to refresh the nickname when the edit
     * screen returns.
     */
    void openModifyName(Void v) {
        startActivityForResult(ModifyNameActivity.newModeIntent(getActivity(), ModifyNameActivity.NameTarget.Me),
                1001);
    }

    /**
     * All the log…Error handlers work the same way: each wraps the click stream's failure in
     * FindBackPressureClickException and reports it to Crashlytics without rethrowing.
     */
    static void logOpenModifyNameError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }


    void openBlockList(Void v) {
        startActivity(BlockFriendListActivity.createIntent(getActivity()));
    }

    static void logOpenBlockListError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    void openStoreRating(Void v) {
        // Returns when the fragment is detached; otherwise the store opens with the application's
        // package name, which is read from the application rather than the activity.
        if (getActivity() == null) {
            return;
        }

        StoreUtils.openMarket(BaseApplication.getInstance().getPackageName());
    }

    static void logOpenStoreRatingError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    void onEmailRowClicked(Void v) {
        showEmailSheet();
    }

    static void logEmailRowError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    void onShareRowClicked(Void v) {
        // Sets the has-been-to-review flag before leaving, then passes the app's display name from
        // resources to StoreUtils.
        AppPreferences.getInstance().setHasBeenToReview(true);

        StoreUtils.openMarket(getString(R.string.app_name));
    }

    static void logShareAppError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    void onEulaRowClicked(Void v) {
        // Picks the Korean document when DeviceInfo.isKorean() is true and the English one
        // otherwise, then hands it to whatever app handles ACTION_VIEW.
        String url = DeviceInfo.isKorean() ? "https://legal.example/eula.html"
                : "https://legal.example/eula_en.html";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    static void logEulaError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    void onPrivacyRowClicked(Void v) {
        // Same language choice as the EULA row, here for the privacy policy.
        String url = DeviceInfo.isKorean() ? "https://legal.example/privacy_policy.html"
                : "https://legal.example/privacy_policy_en.html";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    static void logPrivacyError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    void onLanguageRowClicked(Void v) {
        // Nothing appears until the country list arrives, because the sheet is built in that
        // request's onNext.
        loadCountries();
    }

    static void logLanguageError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    void onNotifyRowClicked(Void v) {
        showNotificationDialog();
    }

    static void logNotifyError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    void onSignOutRowClicked(Void v) {
        startActivity(new Intent(getActivity(), SignOutActivity.class));
    }

    static void logSignOutError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    void onBlockRowClicked(Void v) {
        showBlockConfirm();
    }

    static void logBlockRowError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    private void showBlockConfirm() {
        // Both buttons send a request: Yes goes through hideFromSearch and No through
        // keepSearchExposure.
        new AlertDialogs.Builder(getActivity())
                .setTitle(R.string.setting_block_message)
                .setMessage(R.string.setting_block_message_msg)
                .setPositiveButton(R.string.yes, this::hideFromSearch)
                .setNegativeButton(R.string.no, this::keepSearchExposure)
                .show();
    }

    /**
     * Passing true here ends with the label reading on, which matches bindUser's reading of
     * exposure == false.
     */
    void hideFromSearch(DialogInterface dialog, int which) {
        updateSearchExposure(true);
    }

    void keepSearchExposure(DialogInterface dialog, int which) {
        updateSearchExposure(false);
    }

    private void bindUser(User user) {
        if (user == null) {
            return;
        }

        binding.nicknameText.setText(user.nickName);
        // Gender Anyone hides both the row and its divider; the two checks are written in opposite
        // ways but give the same visibility.
        binding.genderLayout.setVisibility(user.gender == Gender.Anyone ? View.GONE : View.VISIBLE);
        binding.genderDivider.setVisibility(user.gender != Gender.Anyone ? View.VISIBLE : View.GONE);
        // Any gender other than Male shows the female label, including Anyone, whose row is hidden
        // anyway.
        binding.genderText.setText(user.gender == Gender.Male ? R.string.male : R.string.female);
        // The label reads "on" while the user is hidden from search
        binding.exposureText.setText(!user.exposure ? R.string.on : R.string.off);
    }

    private void updateSearchExposure(boolean exposed) {
        // The server receives the negation of the argument. Worked through: Yes leads to
        // updateSearchExposure(true), which calls sendSearchExposure(false), and onNext then sets
        // the label to on.
        ApiClient.getInstance().sendSearchExposure(!exposed)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Void>(getActivity()) {
                    @Override
                    public boolean onClientError(HttpException e) {
                        // HTTP client and server errors both show the generic error toast, then
                        // leave the return value to ApiSubscriber. The label keeps its old text
                        // because onNext never runs.
                        MessageUtils.showToastFromResource(R.string.error_message);
                        return super.onClientError(e);
                    }

                    @Override
                    public boolean onServerError(HttpException e) {
                        MessageUtils.showToastFromResource(R.string.error_message);
                        return super.onServerError(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The label changes only after the server accepts the request.
                        binding.exposureText.setText(exposed ? getString(R.string.on) : getString(R.string.off));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void showEmailSheet() {
        // Returns when detached, because the sheet, its inflater and the layout manager all need
        // the activity.
        if (getActivity() == null) {
            return;
        }

        BottomSheetDialog emailSheet = new BottomSheetDialog(getActivity());
        BottomListDialogBinding emailSheetBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.bottom_list_dialog, null, false);
        StringAdapter stringAdapter = new StringAdapter();

        // Options come from the email_title string array; the tapped text and its position are
        // passed to sendEmail.
        stringAdapter.setStrings(loadEmailOptions());
        stringAdapter.setListener((text, index) -> sendEmail(emailSheet, text, index));
        emailSheetBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        emailSheetBinding.recyclerView.setAdapter(stringAdapter);

        emailSheet.setContentView(emailSheetBinding.getRoot());
        // Unbinding on dismiss releases the sheet's data binding; the notification and language
        // sheets follow the same pattern.
        emailSheet.setOnDismissListener(dialog -> unbindEmailSheet(emailSheetBinding, dialog));
        emailSheet.show();
    }

    void sendEmail(BottomSheetDialog sheet, String text, int index) {
        // The sheet closes after the email is handed off, whichever option was picked.
        ShareUtils.sendFeedbackEmail(getActivity(), text, index);
        sheet.dismiss();
    }

    private static void unbindEmailSheet(BottomListDialogBinding binding, DialogInterface dialog) {
        binding.unbind();
    }

    private List<String> loadEmailOptions() {
        String[] titles = RCApplication.getInstance().getResources().getStringArray(R.array.email_title);
        // Wrapped in an ArrayList so the adapter gets a resizable list rather than the fixed-size
        // view that Arrays.asList returns.
        return new ArrayList<>(Arrays.asList(titles));
    }

    private void showNotificationDialog() {
        BottomSheetDialog notificationSheet = new BottomSheetDialog(getActivity());
        NotificationDialogBinding notificationSheetBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.notification_dialog, null, false);

        // States are loaded before any listener is attached, so these setChecked calls don't write
        // back to AppPreferences.
        notificationSheetBinding.notificationSwitch.setChecked(AppPreferences.getInstance().isNotiEnabled());
        notificationSheetBinding.soundSwitch.setChecked(AppPreferences.getInstance().isNotiSound());
        notificationSheetBinding.vibrateSwitch.setChecked(AppPreferences.getInstance().isNotiVibrate());
        // The light switch is backed by the popup preference.
        notificationSheetBinding.lightSwitch.setChecked(AppPreferences.getInstance().isNotiPopup());

        // The three detail switches are shown only while notifications are on.
        notificationSheetBinding.soundSwitch.setVisibility(notificationSheetBinding.notificationSwitch.isChecked() ? View.VISIBLE : View.GONE);
        notificationSheetBinding.vibrateSwitch.setVisibility(notificationSheetBinding.notificationSwitch.isChecked() ? View.VISIBLE : View.GONE);
        notificationSheetBinding.lightSwitch.setVisibility(notificationSheetBinding.notificationSwitch.isChecked() ? View.VISIBLE : View.GONE);

        // The master switch needs the sheet's binding to show or hide the others, so it uses a
        // lambda; each other switch maps to one preference.
        notificationSheetBinding.notificationSwitch.setOnCheckedChangeListener((button, checked) -> toggleNotifications(notificationSheetBinding, button, checked));
        notificationSheetBinding.soundSwitch.setOnCheckedChangeListener(SettingFragment::onSoundToggled);
        notificationSheetBinding.vibrateSwitch.setOnCheckedChangeListener(SettingFragment::onVibrateToggled);
        notificationSheetBinding.lightSwitch.setOnCheckedChangeListener(SettingFragment::onLightToggled);

        notificationSheet.setContentView(notificationSheetBinding.getRoot());
        notificationSheet.setOnDismissListener(dialog -> unbindNotificationSheet(notificationSheetBinding, dialog));
        notificationSheet.show();
    }

    static void toggleNotifications(NotificationDialogBinding binding, CompoundButton button, boolean checked) {
        // Only the master flag is written; sound, vibrate and popup keep their stored values and
        // reappear with them when notifications are turned back on.
        AppPreferences.getInstance().setNotiEnabled(checked);

        binding.soundSwitch.setVisibility(checked ? View.VISIBLE : View.GONE);
        binding.vibrateSwitch.setVisibility(checked ? View.VISIBLE : View.GONE);
        binding.lightSwitch.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    static void onSoundToggled(CompoundButton button, boolean checked) {
        AppPreferences.getInstance().setNotiSound(checked);
    }

    static void onVibrateToggled(CompoundButton button, boolean checked) {
        AppPreferences.getInstance().setNotiVibrate(checked);
    }

    static void onLightToggled(CompoundButton button, boolean checked) {
        AppPreferences.getInstance().setNotiPopup(checked);
    }

    static void unbindNotificationSheet(NotificationDialogBinding binding, DialogInterface dialog) {
        binding.unbind();
    }

    private void loadCountries() {
        // The request's lifetime is tied to DESTROY_VIEW, like the exposure update.
        ApiClient.getInstance().getCountryList()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CountryResponse>(getActivity()){
                    @Override
                    public boolean onClientError(HttpException e) {
                        return super.onClientError(e);
                    }

                    @Override
                    public boolean onServerError(HttpException e) {
                        return super.onServerError(e);
                    }

                    @Override
                    public void onNext(CountryResponse countryResponse) {
                        // Reorders the list before showing it so the user's locale heads the list.
                        List<String> languages = sortLocaleFirst(countryResponse.list);

                        // The me list is passed as the languages the user may pick and
                        // defaultLanguage as the current selection. The purchased flag is the
                        // override that unlocks every entry.
                        showLanguageDialog(languages, countryResponse.me, countryResponse.defaultLanguage, countryResponse.purchased);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    // Moves the user's own locale to the front of the list
    private List<String> sortLocaleFirst(List<String> languages) {
        // Reads the stored user, which loadUser may already have refreshed.
        User user = AppPreferences.getInstance().getUser();
        if (user != null) {
            List<String> sorted = new ArrayList<>();

            for (String language : languages) {
                if (language.equalsIgnoreCase(user.locale)) {
                    // Each match is inserted at index 0. With locale "ko", the list [en, KO, ja]
                    // becomes [KO, en, ja], and several matches would end up at the front in
                    // reverse order. A null locale matches nothing and keeps the order.
                    sorted.add(0, language);
                } else {
                    sorted.add(language);
                }
            }

            return sorted;
        }

        // With no stored user, the server list is returned as is rather than copied.
        return languages;
    }

    /**
     * @param languages 전체 국가 리스트
     * @param availableLanguages 사용자가 직접 선택할 수 있는 언어 리스트
     * @param selectedLanguage 서버기준 사용자 설정 언어
     * @param forcePurchased 서버기준 구매 여부
     */
    private void showLanguageDialog(List<String> languages, List<String> availableLanguages, String selectedLanguage, boolean forcePurchased) {
        BottomSheetDialog languageSheet = new BottomSheetDialog(getActivity());
        BottomListDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.bottom_list_dialog, null, false);

        LanguageAdapter adapter = new LanguageAdapter();
        // DeviceInfo.resolveLanguage checks the server's selected language against the full list
        // to decide which row starts out marked.
        adapter.setSelectedLanguage(DeviceInfo.resolveLanguage(languages, selectedLanguage));
        adapter.setListener((languageName, available) -> {
            // A language the user may pick, or any language when forcePurchased is true, is saved
            // and marked with the sheet left open. Otherwise the points screen opens and the sheet
            // closes.
            if (available || forcePurchased) {
                AppPreferences.getInstance().setLanguage(languageName);
                adapter.setSelectedLanguage(languageName);
            } else {
                startActivity(LanguagePointActivity.newIntent(getActivity()));
                languageSheet.dismiss();
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);

        // The lists are supplied only after the adapter is attached to the RecyclerView.
        adapter.setLanguages(languages, availableLanguages);

        languageSheet.setContentView(binding.getRoot());
        languageSheet.setOnDismissListener(dialog -> unbindLanguageSheet(binding, dialog));
        languageSheet.show();
    }

    /**
     * The same choice as the language sheet's listener in showLanguageDialog, for a listener made
     * outside this class.
     */
    final void onLanguageSelected(boolean forcePurchased, BottomSheetDialog languageSheet, LanguageAdapter adapter, String languageName, boolean available) {
        if (available || forcePurchased) {
            AppPreferences.getInstance().setLanguage(languageName);
            adapter.setSelectedLanguage(languageName);
        } else {
            startActivity(LanguagePointActivity.newIntent(getActivity()));
            languageSheet.dismiss();
        }
    }

    static void unbindLanguageSheet(BottomListDialogBinding binding, DialogInterface dialog) {
        binding.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the nickname editor's request code 1001 is handled; any other code falls through
        // with no effect.
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    // Reads the nickname back from AppPreferences instead of the result Intent; a
                    // null stored user would throw a NullPointerException here.
                    binding.nicknameText.setText(AppPreferences.getInstance().getUser().nickName);
                }
                break;
        }
    }
}
