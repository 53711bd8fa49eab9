/*
 * Lets the user pick a partner gender and an app language, shows the point balance and the
 * gender-select cost, and hands the confirmed gender to a LanguagePresenter. onViewCreated creates
 * and attaches the presenter, then wires throttled click streams and two event-bus streams to
 * small Action1 classes that call back into the fragment, some through static bridges because
 * their targets are private. The chosen gender is held only in the icons' activated state:
 * selectGender sets it and getSelectedGender reads it back on confirm. Subclasses supply the
 * highlight color and the response to a cancelled language choice.
 */
package net.pelraria.common.ui.language;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.crashlytics.android.Crashlytics;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.R;
import net.pelraria.common.adapter.LanguageAdapter;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.base.BaseFragment;
import net.pelraria.common.databinding.BottomListDialogBinding;
import net.pelraria.common.databinding.FragmentSelectPartnerBinding;
import net.pelraria.common.event.EventBus;
import net.pelraria.common.event.UserUpdatedEvent;
import net.pelraria.common.event.PointsUpdatedEvent;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.exception.FindBackPressureException;
import net.pelraria.common.model.Gender;
import net.pelraria.common.model.PointProperties;
import net.pelraria.common.model.PointProperty;
import net.pelraria.common.model.User;
import net.pelraria.common.util.DeviceInfo;

import rx.android.schedulers.AndroidSchedulers;

public abstract class PartnerSelectFragment
        extends BaseFragment<FragmentSelectPartnerBinding>
        implements LanguageContract.PartnerSelectView {
    /**
     * Cached from getBinding in onViewCreated and read by the view methods below, so they must not
     * run before it. onActivityCreated relies on Android running onViewCreated first.
     */
    private FragmentSelectPartnerBinding binding;
    /**
     * Created in onViewCreated. onResume, onPause and onDestroyView call it without a null check,
     * while the click handlers do check.
     */
    private LanguagePresenter<LanguageContract.PartnerSelectView> presenter;

    /**
     * Labels are filled from stored values at once; the bus streams redraw them when HomePresenter
     * later posts updates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = getBinding();
        presenter = new LanguagePresenter<>();
        presenter.attachView(this);
        presenter.loadCountries(true);
        showSaved();
        refreshPointLabels();
        // Each click stream passes only the first click in any 500 ms window, so taps at 0, 200
        // and 600 ms act at 0 and 600. Errors go to a per-button logger.
        RxView.clicks(binding.confirmButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(GenderConfirmAction.create(this), ConfirmClickErrorLogger.getInstance());

        RxView.clicks(binding.maleButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(MaleClickAction.create(this), MaleClickErrorLogger.getInstance());

        RxView.clicks(binding.anyoneButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(AnyoneClickAction.create(this), AnyoneClickErrorLogger.getInstance());

        RxView.clicks(binding.femaleButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(FemaleClickAction.create(this), FemaleClickErrorLogger.getInstance());

        RxView.clicks(binding.pointText)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PointsClickAction.create(this), PointsClickErrorLogger.getInstance());

        RxView.clicks(binding.closeButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FinishClickAction.create(this), FinishErrorLogger.getInstance());

        RxView.clicks(binding.languageText)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LanguageClickAction.create(this), LanguageClickErrorLogger.getInstance());

        // Both bus subscriptions are bound to DESTROY_VIEW, so they stop before binding refers to
        // a dead view.
        EventBus.observe(UserUpdatedEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UserUpdateAction.create(this), UserErrorLogger.getInstance());

        EventBus.observe(PointsUpdatedEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PointsUpdateAction.create(this), PointsErrorLogger.getInstance());
    }

    /**
     * With no icon activated, getSelectedGender falls back to Anyone, so confirm always sends a
     * gender.
     */
    final void onConfirmClick(Void result) {
        Gender gender = getSelectedGender();
        if (presenter != null) {
            presenter.selectGender(gender);
        }
    }

    /**
     * Each click logger wraps the error in FindBackPressureClickException, while logUserError and
     * logPointsError for the bus streams use FindBackPressureException.
     */
    static void logConfirmClickError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    /**
     * Male, Anyone and Female taps only move the highlight; nothing reaches the presenter until
     * confirm.
     */
    final void onMaleClick(Void result) {
        selectGender(Gender.Male);
    }

    static void logMaleClickError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    final void onAnyClick(Void result) {
        selectGender(Gender.Anyone);
    }

    static void logAnyClickError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    final void onFemaleClick(Void result) {
        selectGender(Gender.Female);
    }

    static void logFemaleClickError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    final void onPointsClick(Void result) {
        if (presenter != null) {
            presenter.openPointShop();
        }
    }

    static void logPointsClickError(Throwable throwable) {
        Crashlytics.logException(
                new FindBackPressureClickException(throwable));
    }

    /**
     * Skips a missing or already finishing activity, so a second close tap does not call finish
     * again.
     */
    private void finishActivity(Void result) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    static void logFinishError(Throwable throwable) {
        Crashlytics.logException(
                new FindBackPressureClickException(throwable));
    }

    private void onLanguageClick(Void result) {
        if (presenter != null) {
            presenter.loadCountries(false);
        }
    }

    static void logLanguageClickError(Throwable throwable) {
        Crashlytics.logException(
                new FindBackPressureClickException(throwable));
    }

    /**
     * Reads the user from AppPreferences rather than from the event; HomePresenter.refreshUser
     * stores the user there before posting.
     */
    private void onUserUpdated(UserUpdatedEvent event) {
        showUser(AppPreferences.getInstance().getUser());
    }

    static void logUserError(Throwable throwable) {
        Crashlytics.logException(
                new FindBackPressureException(throwable));
    }

    private void onPointsUpdated(PointsUpdatedEvent event) {
        refreshPointLabels();
    }

    static void logPointsError(Throwable throwable) {
        Crashlytics.logException(
                new FindBackPressureException(throwable));
    }

    /**
     * Clears any earlier highlight and starts at Anyone each time this runs, so the saved
     * selection is not restored.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        clearSelection();
        selectGender(Gender.Anyone);
    }

    /**
     * Both the male and female labels show the same GenderSelect price, and the anyone option has
     * no cost label.
     */
    private void refreshPointLabels() {
        binding.maleCostText.setText(String.valueOf(PointProperties.getInstance().getPoint(PointProperty.Status.GenderSelect)));
        binding.femaleCostText.setText(String.valueOf(PointProperties.getInstance().getPoint(PointProperty.Status.GenderSelect)));
    }

    /**
     * The presenter hears of resume after the fragment and of pause before it.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    /**
     * Detaching before the base teardown keeps presenter callbacks away from this view while its
     * binding goes away.
     */
    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_partner;
    }

    /**
     * Resets both the activated flags, which getSelectedGender reads, and the tints, which only
     * mark the choice on screen.
     */
    private void clearSelection() {
        binding.maleIcon.setActivated(false);
        binding.anyoneIcon.setActivated(false);
        binding.femaleIcon.setActivated(false);
        // Un-highlight all the gender icons
        binding.maleIcon.setColorFilter(getDefaultTint());
        binding.femaleIcon.setColorFilter(getDefaultTint());
        binding.anyoneIcon.setColorFilter(getDefaultTint());
    }

    /**
     * Only Male and Female have their own case; any other value, Anyone included, highlights the
     * anyone icon.
     */
    private void selectGender(Gender gender) {
        clearSelection();
        // Highlight the selected gender icon
        switch (gender) {
            case Male:
                binding.maleIcon.setActivated(true);
                binding.maleIcon.setColorFilter(getHighlightColor());
                break;
            case Female:
                binding.femaleIcon.setActivated(true);
                binding.femaleIcon.setColorFilter(getHighlightColor());
                break;
            default:
                binding.anyoneIcon.setActivated(true);
                binding.anyoneIcon.setColorFilter(getHighlightColor());
                break;
        }
    }

    /**
     * Must return a resolved color int, since it goes straight to setColorFilter.
     */
    public abstract int getHighlightColor();

    /**
     * Resolves gray_300 against getActivity, so it must be called while the fragment is attached.
     */
    private int getDefaultTint() {
        return ContextCompat.getColor(getActivity(), R.color.gray_300);
    }

    /**
     * Checks male before female; selectGender activates at most one icon, so the order matters
     * only if both flags were set elsewhere.
     */
    private Gender getSelectedGender() {
        if (binding.maleIcon.isActivated()) {
            return Gender.Male;
        } else if (binding.femaleIcon.isActivated()) {
            return Gender.Female;
        }
        return Gender.Anyone;
    }

    /**
     * A null user leaves the previous balance on screen.
     */
    @Override
    public void showUser(User user) {
        if (user != null) {
            binding.pointText.setText(String.valueOf(user.point));
        }
    }


    /**
     * The host activity must implement GenderChosenListener, or the cast throws
     * ClassCastException.
     */
    @Override
    public void showGender(Gender gender) {
        ((GenderChosenListener) getActivity()).onGenderChosen(gender);
    }

    /**
     * Builds a fresh bottom sheet on each call, and the adapter marks the language DeviceInfo
     * resolves from languages and defaultLanguage.
     */
    @Override
    public void showLanguages(List<String> languages, List<String> availableLanguages, String defaultLanguage, boolean allLanguages) {
        final BottomSheetDialog sheetDialog = new BottomSheetDialog(getActivity());
        // Show the languages list
        final BottomListDialogBinding sheetBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.bottom_list_dialog, null, false);
        final LanguageAdapter adapter = new LanguageAdapter();
        adapter.setSelectedLanguage(DeviceInfo.resolveLanguage(languages, defaultLanguage));
        adapter.setListener(SaveLanguageCallback.create(this, allLanguages, sheetDialog, adapter));
        sheetBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        sheetBinding.recyclerView.setAdapter(adapter);

        adapter.setLanguages(languages, availableLanguages);

        sheetDialog.setContentView(sheetBinding.getRoot());
        sheetDialog.setOnDismissListener(LanguageSheetDismissListener.create(sheetBinding));
        sheetDialog.show();

    }

    /**
     * An available choice, or any pick when all languages are listed, is stored and shown while
     * the sheet stays open. Otherwise the subclass handles the cancel and the sheet closes.
     */
    final void onSheetResult(boolean allLanguages, BottomSheetDialog sheet, LanguageAdapter adapter, String selected, boolean available) {
        if (available || allLanguages) {
            AppPreferences.getInstance().setLanguage(selected);
            adapter.setSelectedLanguage(selected);
            showSaved();
        }else {
            // Example: available false and allLanguages false give onSheetCancel and then dismiss,
            // and the stored language stays unchanged.
            onSheetCancel();
            sheet.dismiss();
        }
    }

    /**
     * Unbinds the binding that showLanguages inflated; each call to showLanguages inflates a new
     * one.
     */
    static void onSheetDismissed(BottomListDialogBinding binding, DialogInterface dialog) {
        binding.unbind();
    }

    /**
     * Within this class it is called only from onSheetResult, before the sheet is dismissed.
     */
    protected abstract void onSheetCancel();

    /**
     * GLOBAL, in any letter case, shows the localized global string. Any other code shows its
     * display name in the default locale, so "fr" becomes "French" on an English device.
     */
    @Override
    public void showSaved() {
        final String language = DeviceInfo.getLanguage();
        if(language.equalsIgnoreCase("GLOBAL")) {
            binding.languageText.setText(BaseApplication.getInstance().getString(R.string.global));
        }else {
            binding.languageText.setText(new Locale(language).getDisplayLanguage());
        }
    }

    // Bridges for the click and event actions of this package to the private handlers.
    static void dispatchPointsUpdated(PartnerSelectFragment fragment, PointsUpdatedEvent event) {
        fragment.onPointsUpdated(event);
    }

    static void dispatchUserUpdated(PartnerSelectFragment fragment, UserUpdatedEvent event) {
        fragment.onUserUpdated(event);
    }

    static void dispatchFinishClick(PartnerSelectFragment fragment, Void result) {
        fragment.finishActivity(result);
    }

    static void dispatchLanguageClick(PartnerSelectFragment fragment, Void result) {
        fragment.onLanguageClick(result);
    }

    /**
     * Receives the gender passed to showGender; the host activity is cast to this type there.
     */
    public interface GenderChosenListener {
        void onGenderChosen(Gender gender);
    }
}
