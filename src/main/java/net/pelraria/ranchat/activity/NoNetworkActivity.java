/*
 * Shows an offline screen with a retry button, and leaves for the list screen once a network
 * connection is found. Clicks on the button are throttled, and each accepted click checks
 * connectivity through the application instance. It then either opens ListActivity and finishes
 * itself, or shows a toast and stays. Errors raised in the click stream are reported to
 * Crashlytics instead of being thrown.
 */
package net.pelraria.ranchat.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.crashlytics.android.Crashlytics;

import java.util.concurrent.TimeUnit;

import net.pelraria.common.base.BaseActivity;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.util.NetworkUtils;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.RCApplication;
import net.pelraria.ranchat.databinding.NoNetworkActivityBinding;
import net.pelraria.ranchat.util.ToastUtils;

public class NoNetworkActivity extends BaseActivity {
    public static Intent createIntent(Context context) {
        // NEW_TASK together with CLEAR_TASK removes every activity in the existing task, so this
        // screen becomes the only one left and back cannot return to an earlier screen.
        return new Intent(context, NoNetworkActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    private NoNetworkActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.no_network_activity, null, false);
        setContentView(binding.getRoot());
        // throttleFirst passes the first click and drops any further clicks in the next 500 ms, so
        // quick double taps cannot start ListActivity twice.
        RxView.clicks(binding.retryButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onRetryClicked, NoNetworkActivity::logException);
    }

    private void onRetryClicked(Void aVoid) {
        if (NetworkUtils.isNetworkAvailable(RCApplication.getInstance())) {
            startActivity(new Intent(this, ListActivity.class));
            // Finishing here keeps back navigation from ListActivity from returning to the offline
            // screen.
            finish();
        } else {
            ToastUtils.showResource(R.string.no_network_check);
        }
    }

    static void logException(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }
}
