/*
 * Runs the splash screen for sign-up and rejoin. onCreate inflates the layout and attaches a
 * SignOutRejoinPresenter, and the view callbacks below choose the path. showLogin fades in a
 * gender button, an optional nickname field and a submit button. The gender picked in a bottom
 * sheet is kept in the gender field and read on submit to ask the presenter for a user.
 * setRejoinEnabled(true) instead fades the logo out and, through chained 500 ms timers, reveals a
 * next button and hands over to showJoinForm, which subclasses supply. Rx error handlers log
 * failures to Crashlytics.
 */
package net.pelraria.common.ui.onboarding;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.concurrent.TimeUnit;

import net.pelraria.common.R;
import net.pelraria.common.base.BaseActivity;
import net.pelraria.common.databinding.GenderSelectDialogBinding;
import net.pelraria.common.databinding.SplashActivityBinding;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.exception.FindBackPressureException;
import net.pelraria.common.model.Gender;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.common.util.KeyboardUtils;
import net.pelraria.common.util.MessageUtils;

import rx.Observable;

public abstract class SplashActivityBase extends BaseActivity implements SignOutRejoinContract.SplashView {

    private SplashActivityBinding binding;
    /**
     * Stays null until a gender is chosen in the sheet; onSubmitClicked refuses to submit while it
     * is null.
     */
    private Gender gender;
    private SignOutRejoinPresenter<SignOutRejoinContract.SplashView> presenter;
    /**
     * Holds the most recent gender sheet; each showGenderDialog call replaces it, and onDestroy
     * dismisses whichever one is current.
     */
    private BottomSheetDialog genderDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        binding = android.databinding.DataBindingUtil.inflate(getLayoutInflater(), R.layout.splash_activity, null, false);
        setContentView(binding.getRoot());

        // attachView runs before onAttached, so the presenter already has its view when it starts
        // work; detachView in onDestroy ends that link.
        presenter = new SignOutRejoinPresenter<>();
        presenter.attachView(this);
        presenter.onAttached();

        FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the sheet before the activity is destroyed keeps its window from outliving
        // the activity.
        if (genderDialog != null) {
            genderDialog.dismiss();
        }
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showLogin() {
        setupTermsLinks();

        // The form controls fade in 500 ms after showLogin runs, on the main thread.
        Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showButtons, SplashActivityBase::logShowButtonsError);
        // throttleFirst passes the first click and drops any others within the next 500 ms, so a
        // double tap opens one sheet or sends one request.
        com.jakewharton.rxbinding.view.RxView.clicks(binding.genderButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(this::onGenderButtonClicked, SplashActivityBase::logGenderButtonError);
        com.jakewharton.rxbinding.view.RxView.clicks(binding.submitButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(this::onSubmitClicked, SplashActivityBase::logSubmitError);
    }

    private void showButtons(Long aLong) {
        // One fade-in animation, from 0 to 1 alpha over 1000 ms, is shared by all four controls so
        // that they fade together.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        binding.genderButton.setVisibility(View.VISIBLE);
        binding.genderButton.setAnimation(animation);
        binding.termsText.setVisibility(View.VISIBLE);
        binding.termsText.setAnimation(animation);
        binding.nicknameEdit.setVisibility(View.VISIBLE);
        binding.nicknameEdit.setAnimation(animation);
        binding.submitButton.setVisibility(View.VISIBLE);
        binding.submitButton.setAnimation(animation);
    }

    /**
     * Each subscription here has a static error handler that wraps the throwable in an app
     * exception and logs it to Crashlytics, so an error in a stream is recorded instead of thrown.
     */
    private static void logShowButtonsError(Throwable e) {
        Crashlytics.logException(new FindBackPressureException(e));
    }

    final void onGenderButtonClicked(Void unused) {
        KeyboardUtils.hideKeyboard(binding.nicknameEdit);
        showGenderDialog();
    }

    private static void logGenderButtonError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    /**
     * A gender is required and the nickname is optional. The text is trimmed, so an entry of "  "
     * counts as empty and takes the fetchUser path, while " abc " is sent as "abc".
     */
    private void onSubmitClicked(Void unused) {
        if (presenter != null) {
            if (gender == null) {
                MessageUtils.showToastFromResource(R.string.select_gender);
            } else {
                String nickname = binding.nicknameEdit.getText().toString().trim();
                KeyboardUtils.hideKeyboard(binding.nicknameEdit);
                if (TextUtils.isEmpty(nickname)) {
                    presenter.fetchUser(this, gender);
                } else {
                    presenter.fetchUserWithNickname(this, gender, nickname);
                }
            }
        }
    }

    private static void logSubmitError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    /**
     * LinkBuilder finds the text of R.string.term and R.string.privacy inside termsText and turns
     * each match into a bold, gray link without underline that opens its page.
     */
    private void setupTermsLinks() {

        com.klinker.android.link_builder.Link eula;
        com.klinker.android.link_builder.Link privacy;
        eula = new com.klinker.android.link_builder.Link(getString(R.string.term))
                .setTextColor(ContextCompat.getColor(this, R.color.gray_500))
                .setUnderlined(false)
                .setBold(true)
                .setOnClickListener(this::openTerms);

        privacy = new com.klinker.android.link_builder.Link(getString(R.string.privacy))
                .setTextColor(ContextCompat.getColor(this, R.color.gray_500))
                .setUnderlined(false)
                .setBold(true)
                .setOnClickListener(this::openPrivacyPolicy);

        com.klinker.android.link_builder.LinkBuilder.on(binding.termsText).addLink(eula).addLink(privacy).build();
    }

    /**
     * The clicked link text is ignored. DeviceInfo.isKorean picks the Korean page or the English
     * one, and ACTION_VIEW lets the system open the address in an app that can view it, such as a
     * browser.
     */
    private void openTerms(String text) {
        String url;
        if (DeviceInfo.isKorean()) {
            url = "https://legal.example/app_eula.html";
        } else {
            url = "https://legal.example/app_eula_en.html";
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Uses the same language choice as openTerms, for the privacy policy page.
     */
    private void openPrivacyPolicy(String text) {
        String url;
        if (DeviceInfo.isKorean()) {
            url = "https://legal.example/app_privacy_policy.html";
        } else {
            url = "https://legal.example/app_privacy_policy_en.html";
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * A new sheet and binding are built on each call. The male and female buttons get throttled
     * click streams that set the choice and close the sheet.
     */
    public void showGenderDialog() {
        genderDialog = new BottomSheetDialog(this);
        GenderSelectDialogBinding genderDialogBinding = android.databinding.DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.gender_select_dialog, null, false);

        com.jakewharton.rxbinding.view.RxView.clicks(genderDialogBinding.maleButton).throttleFirst(500L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::selectMale, SplashActivityBase::logMaleClickError);

        com.jakewharton.rxbinding.view.RxView.clicks(genderDialogBinding.femaleButton).throttleFirst(500L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::selectFemale, SplashActivityBase::logFemaleClickError);


        genderDialog.setContentView(genderDialogBinding.getRoot());
        // Unbinding on dismiss releases the sheet's binding whether the sheet closed through a
        // choice or was dismissed by the user.
        genderDialog.setOnDismissListener(dialog -> onGenderDialogDismiss(genderDialogBinding, dialog));
        genderDialog.show();
    }

    private void selectMale(Void unused) {
        // Picking a gender also labels the gender button and enables submit, then closes the
        // sheet, which runs the dismiss listener.
        gender = Gender.Male;
        binding.genderButton.setText(getString(R.string.male));
        binding.submitButton.setEnabled(true);
        genderDialog.dismiss();
    }

    private static void logMaleClickError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    private void selectFemale(Void unused) {
        gender = Gender.Female;
        binding.genderButton.setText(getString(R.string.female));
        binding.submitButton.setEnabled(true);
        genderDialog.dismiss();
    }

    private static void logFemaleClickError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    private static void onGenderDialogDismiss(GenderSelectDialogBinding genderDialogBinding, DialogInterface dialog) {
        genderDialogBinding.unbind();
    }

    /**
     * true starts the rejoin hand-off; false leaves the screen as it is and shows a generic error
     * toast.
     */
    @Override
    public void setRejoinEnabled(boolean enabled) {
        if (enabled) {
            hideLogo();
            scheduleFinish();
        } else {
            MessageUtils.showToastFromResource(R.string.error_message);
        }
    }

    private void hideLogo() {
        // Fades the logo from full to zero alpha over 500 ms and removes it from the layout.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        binding.logo.setAnimation(animation);
        binding.logo.setVisibility(View.GONE);
    }

    private void scheduleFinish() {
        // bindUntilEvent(DESTROY) ends the timer when the activity is destroyed, so showNextButton
        // does not run after that.
        Observable.timer(500L, TimeUnit.MILLISECONDS).compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showNextButton, SplashActivityBase::logBackPressureError);
    }

    private void showNextButton(Long aLong) {
        // Timeline from setRejoinEnabled(true): a 500 ms wait, a 500 ms fade-in of the next
        // button, then another 500 ms wait, so showJoinForm runs about 1500 ms later.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Lets the timer lambda reach the outer showJoinForm from inside this anonymous
            // listener.
            final void openJoinForm() {
                showJoinForm();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This timer is also bound to DESTROY, so leaving the screen during the fade
                // cancels the hand-off to showJoinForm.
                Observable.timer(500L, TimeUnit.MILLISECONDS).compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(aLong -> openJoinForm(), SplashActivityBase::logBackPressureError);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.nextButton.setVisibility(View.VISIBLE);
        binding.nextButton.startAnimation(animation);
    }

    private static void logBackPressureError(Throwable e) {
        Crashlytics.logException(new FindBackPressureException(e));
    }

    /**
     * Declared by the splash view contract and left to subclasses; in this class it is reached
     * from the rejoin timer chain.
     */
    @Override
    public abstract void showJoinForm();

    @Override
    public void showRejoinMessage(String reason) {
        MessageUtils.showToast(reason);
    }
}
