/*
 * Lets the user buy a language feature for a set number of days with points. On creation it
 * fetches the point price list and keeps the one-day and seven-day entries. Only once both are
 * present does it fill in the two offer cards and wire their clicks. A click compares the cached
 * user's point balance against the offer's cost, then opens either a dialog leading to the point
 * shop or a purchase confirmation. Confirming sends the duration in milliseconds to the server,
 * stores the returned balance and closes the screen.
 */
package net.pelraria.ranchat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.crashlytics.android.Crashlytics;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.base.BaseActivity;
import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.model.CountryPurchaseResponse;
import net.pelraria.common.model.PointProperties;
import net.pelraria.common.model.PointProperty;
import net.pelraria.common.model.User;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.databinding.LanguagePointActivityBinding;

import retrofit2.adapter.rxjava.HttpException;

public class LanguagePointActivity extends BaseActivity {

    private LanguagePointActivityBinding binding;
    /**
     * Price list entry for the one-day offer; it stays null until the price list request succeeds
     * with that entry, and the click handlers read it without a further check.
     */
    private PointProperty oneDayProperty;
    private PointProperty sevenDayProperty;
    /**
     * Kept so each dialog can be checked before another is shown, and dismissed in onDestroy.
     */
    private Dialog needPointsDialog, confirmDialog;

    public static Intent newIntent(Context context) {
        return new Intent(context, LanguagePointActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = android.databinding.DataBindingUtil.inflate(getLayoutInflater(), R.layout.language_point_activity, null, false);
        setContentView(binding.getRoot());
        // throttleFirst passes the first click and drops any more within 500 ms, so a double tap
        // finishes only once; errors on the click stream go to the crash reporter.
        com.jakewharton.rxbinding.view.RxView.clicks(binding.close).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onCloseClick, LanguagePointActivity::reportCloseError);
        loadPointProperties();
    }

    void onCloseClick(Void v) {
        finish();
    }

    static void reportCloseError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    @Override
    protected void onDestroy() {
        // Dismissing open dialogs before the activity goes away keeps their windows from outliving
        // it.
        if (needPointsDialog != null) {
            needPointsDialog.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        super.onDestroy();
    }

    private void loadPointProperties() {
        ApiClient.getInstance().getPointProperties()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<PointProperty>>() {
                    @Override
                    public void onSuccess(List<PointProperty> result) {
                        // The shared list is replaced first because the two lookups below read
                        // from that shared instance, not from result.
                        PointProperties.getInstance().setPointPropertiesList(result);
                        oneDayProperty = PointProperties.getInstance()
                                .getPointProperty(PointProperty.Status.LanguageOneDay);
                        sevenDayProperty = PointProperties.getInstance()
                                .getPointProperty(PointProperty.Status.LanguageSevenDay);
                        updateUi();
                    }

                    @Override
                    public boolean onClientError(HttpException httpException) {
                        // On every error path the two fields keep whatever they held before, so
                        // updateUi does nothing while either is still null; the base handler's
                        // return value is passed through unchanged.
                        updateUi();
                        return super.onClientError(httpException);
                    }

                    @Override
                    public boolean onServerError(HttpException httpException) {
                        updateUi();
                        return super.onServerError(httpException);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        updateUi();
                        super.onFailure(e);
                    }
                });
    }

    private void updateUi() {
        // Both offers are needed to fill the two cards; if either is missing the cards keep their
        // layout defaults and get no click handlers.
        if (oneDayProperty == null || sevenDayProperty == null) {
            return;
        }
        // The singular day string is picked only for exactly one day, so 7 goes through the plural
        // string.
        binding.day1Text.setText(String.format(getString(oneDayProperty.day == 1 ? R.string.number_day : R.string.number_days), oneDayProperty.day));
        binding.day2Text.setText(String.format(getString(sevenDayProperty.day == 1 ? R.string.number_day : R.string.number_days), sevenDayProperty.day));
        binding.day1TotalCost.setText(String.format(getString(R.string.language_total_cost), oneDayProperty.point));
        binding.day2TotalCost.setText(String.format(getString(R.string.language_total_cost), sevenDayProperty.point));
        // Per-day price uses integer division: 700 points over 7 days shows 100, while 1000 over 7
        // would show 142 with the remainder dropped.
        binding.day1Cost.setText(buildPriceText(oneDayProperty.point / oneDayProperty.day));
        binding.day2Cost.setText(buildPriceText(sevenDayProperty.point / sevenDayProperty.day));
        // Clicks are attached here rather than in onCreate so a card cannot be tapped before its
        // property exists.
        com.jakewharton.rxbinding.view.RxView.clicks(binding.day1)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onOneDayClick, LanguagePointActivity::reportOneDayError);
        com.jakewharton.rxbinding.view.RxView.clicks(binding.day2)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onSevenDayClick, LanguagePointActivity::reportSevenDayError);
    }

    private void onOneDayClick(Void v) {
        // With 50 points and a cost of 70 the difference is -20, so the shop prompt opens; an
        // exact match leaves 0 and goes on to confirmation.
        if (AppPreferences.getInstance().getUser().point - oneDayProperty.point < 0) {
            showNeedPointsDialog();
        } else {
            showPurchaseConfirm(oneDayProperty);
        }
    }

    static void reportOneDayError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    private void onSevenDayClick(Void v) {
        if (AppPreferences.getInstance().getUser().point - sevenDayProperty.point < 0) {
            showNeedPointsDialog();
        } else {
            showPurchaseConfirm(sevenDayProperty);
        }
    }

    static void reportSevenDayError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    /**
     * Builds the label as the number in bold, a space, then the per-day text at 60% of the normal
     * size; each span covers its whole piece before the pieces are joined.
     */
    private SpannableStringBuilder buildPriceText(int point) {
        SpannableString price = new SpannableString(String.valueOf(point));
        price.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString space = new SpannableString(" ");
        SpannableString perDayLabel = new SpannableString(getString(R.string.language_per_day));
        perDayLabel.setSpan(new RelativeSizeSpan(0.6f), 0, perDayLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(price);
        builder.append(space);
        builder.append(perDayLabel);

        return builder;
    }

    public void showNeedPointsDialog() {
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // fast repeated taps leave just one visible.
        if (needPointsDialog == null || !needPointsDialog.isShowing()) {
            needPointsDialog = new AlertDialogs.Builder(this)
                    .setIcon(R.drawable.ic_stars_white)
                    .setTitle(R.string.need_more_points)
                    .setMessage(R.string.language_need_more_points_msg)
                    .setPositiveButton(R.string.enter_shop, this::onEnterShopClick)
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    void onEnterShopClick(DialogInterface dialog, int which) {
        startActivity(PointActivity.createIntent(this));
    }

    public void showPurchaseConfirm(PointProperty pointProperty) {
        // A null offer returns quietly without showing anything.
        if (pointProperty == null) {
            return;
        }
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = new AlertDialogs.Builder(this)
                    .setMessage(R.string.language_purchase_confirm)
                    .setSubMessage(String.format(getString(pointProperty.day == 1 ? R.string.number_day : R.string.number_days), pointProperty.day))
                    .setPositiveButton(R.string.confirm, (dialog, which) -> onConfirmPurchase(pointProperty, dialog, which))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    void onConfirmPurchase(PointProperty pointProperty, DialogInterface dialog, int which) {
        purchaseLanguage(pointProperty);
    }

    private void purchaseLanguage(final PointProperty pointProperty) {
        // Duration is sent in milliseconds: 86400000 is one day, so seven days becomes 604800000;
        // the L suffix keeps the multiplication in long arithmetic.
        ApiClient.getInstance().purchaseLanguage(pointProperty.day * 86400000L)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CountryPurchaseResponse>() {

                    @Override
                    public void onSuccess(CountryPurchaseResponse countryPurchaseResponse) {
                        // Only the point balance from the response is copied into the cached user,
                        // which is written back so later screens see the new balance.
                        User user = AppPreferences.getInstance().getUser();
                        user.point = countryPurchaseResponse.point;
                        AppPreferences.getInstance().setUser(user);
                        LanguagePointActivity.this.finish();
                    }

                    @Override
                    public boolean onClientError(HttpException httpException) {
                        return super.onClientError(httpException);
                    }

                    @Override
                    public boolean onServerError(HttpException httpException) {
                        return super.onServerError(httpException);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }
}
