/*
 * Runs partner matching. It shows the partner-selection fragment first and forwards gender choices
 * and timer ticks to a profile presenter. As the presenter reports results, it swaps between the
 * selection fragment and a waiting fragment. The presenter is attached in onCreate and detached in
 * onDestroy, and leaving through back or a cancelled result tells it to leave before the screen
 * closes.
 */
package net.pelraria.ranchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mocoplex.adlib.AdlibManager;

import net.pelraria.common.base.BaseActivity;
import net.pelraria.common.model.Gender;
import net.pelraria.common.ui.language.PartnerSelectFragment;
import net.pelraria.common.ui.profile.ProfileContract;
import net.pelraria.common.ui.profile.ProfilePresenter;
import net.pelraria.common.util.EventTracker;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.adlib.AdlibIds;
import net.pelraria.ranchat.chatroom.LoadingFragment;
import net.pelraria.ranchat.chatroom.PartnerSelectPointsFragment;
import net.pelraria.ranchat.databinding.LoadingActivityBinding;
import net.pelraria.ranchat.util.ToastUtils;

public class LoadingActivity extends BaseActivity implements ProfileContract.ProfileView,
        PartnerSelectFragment.GenderChosenListener, LoadingFragment.Callback {

    private LoadingActivityBinding binding;
    private ProfilePresenter presenter;
    private AdlibManager adlibManager;

    public static Intent newIntent(Context context) {
        return new Intent(context, LoadingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = android.databinding.DataBindingUtil.setContentView(this, R.layout.loading_activity);

        showFragment(PartnerSelectPointsFragment.newInstance());

        // Attached after the first fragment is placed and before events are bound; the callbacks
        // below check presenter for null.
        presenter = new ProfilePresenter<>(this);
        presenter.attachView(this);
        presenter.bindEvents(this);

        setupAdlib();
    }

    @Override
    public void onResume() {
        if (adlibManager != null)
            adlibManager.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adlibManager != null)
            adlibManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        if (adlibManager != null)
            adlibManager.onDestroy(this);
        super.onDestroy();
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .commit();
    }

    @Override
    public void showGender(Gender gender, boolean changed) {
        // Only an unchanged gender shows the error toast.
        if (!changed) {
            ToastUtils.showResource(R.string.error_message);
        }
    }

    @Override
    public void onResult(int result) {
        // A cancelled result first makes the presenter leave; any result code is then passed back
        // to the caller and the screen closes.
        if (result == RESULT_CANCELED && presenter != null)
            presenter.leaveCurrent();
        setResult(result);
        finish();
    }

    @Override
    public void showResult(boolean shouldConnect, boolean gender) {
        if (presenter == null) {
            finish();
        } else {
            presenter.setShouldConnect(shouldConnect);
            // true swaps in the waiting fragment with the gender flag, and false goes back to the
            // selection fragment.
            Fragment fragment = shouldConnect ? LoadingFragment.newInstance(gender) : PartnerSelectPointsFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
            // commitAllowingStateLoss lets the swap go through even if the result arrives after
            // the activity state was saved, where commit would throw.
            transaction.replace(R.id.content, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onGenderChosen(Gender gender) {
        if (presenter != null) {
            presenter.setGender(gender);
        }
    }

    private void setupAdlib() {
        adlibManager = new AdlibManager(AdlibIds.APP_KEY);
        adlibManager.onCreate(this);
        adlibManager.setAdsHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case -1:
                            EventTracker.trackEvent("ADLIBr", "[Banner] onFailedToReceiveAd " + (String) msg.obj);
                            break;
                        case 1:
                            binding.banner.setVisibility(View.VISIBLE);
                            EventTracker.trackEvent("ADLIBr", "[Banner] onReceiveAd " + (String) msg.obj);
                            break;
                    }
                } catch (Exception e) {
                    // banner failures are ignored
                }
            }
        });
        adlibManager.setAdsContainer(R.id.banner);
    }

    @Override
    public void onTick() {
        if (presenter != null)
            presenter.refreshState();
    }

    @Override
    public void showFinished() {
        ToastUtils.showResource(R.string.fail_to_connect);
    }

    @Override
    public void onBackPressed() {
        // Leaves first, then lets the default back handling close the screen.
        if (presenter != null)
            presenter.leaveIfPending();
        super.onBackPressed();
    }
}
