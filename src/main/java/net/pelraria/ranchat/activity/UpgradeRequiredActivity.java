package net.pelraria.ranchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import java.util.concurrent.TimeUnit;

import net.pelraria.common.base.BaseActivity;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.databinding.UpgradeRequiredActivityBinding;
import net.pelraria.ranchat.util.MarketOpener;

/**
 * Shown when an upgrade is required. createIntent clears the task, so the user cannot go back to
 * the older screens.
 */
public class UpgradeRequiredActivity extends BaseActivity {
    private UpgradeRequiredActivityBinding binding;

    public static Intent createIntent(Context from) {
        return new Intent(from, UpgradeRequiredActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        binding = android.databinding.DataBindingUtil.inflate(getLayoutInflater(), R.layout.upgrade_required_activity, null, false);
        setContentView(binding.getRoot());

        // Update button clicks pass through a 500 ms step before the store opens. Stream errors go
        // to Crashlytics through logClickError.
        com.jakewharton.rxbinding.view.RxView.clicks(binding.updateButton)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(__ -> openMarket(__), UpgradeRequiredActivity::logClickError);
    }

    /**
     * Opens the market; the app_name string names the app in the message shown if that fails.
     */
    private void openMarket(Void __) {
        MarketOpener.openMarket(getString(R.string.app_name));
    }

    static void logClickError(Throwable error) {
        Crashlytics.logException(new FindBackPressureClickException(error));
    }
}
