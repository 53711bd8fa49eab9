/*
 * Waiting screen that reports to its host activity through the Callback interface. The back and
 * stop-waiting buttons both report a result of 0, and a one-minute timer calls onTick. The host
 * must implement Callback, because onViewCreated casts getActivity() to it. The binding comes from
 * the base class, which is why onViewCreated calls super before reading it.
 */
package net.pelraria.ranchat.chatroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.concurrent.TimeUnit;

import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.exception.FindBackPressureException;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.databinding.LoadingFragmentBinding;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class LoadingFragment extends BindingFragment<LoadingFragmentBinding> {

    private LoadingFragmentBinding binding;
    private Callback callback;
    /**
     * Starts as true and is replaced by the key_is_anyone argument whenever arguments are present;
     * a Bundle that lacks that key yields false.
     */
    private boolean anyone = true;

    public interface Callback {

        void onTick();

        void onResult(int friendCount);
    }

    /**
     * Stores the flag in the arguments bundle so that it survives when the framework re-creates
     * the fragment.
     */
    public static Fragment newInstance(boolean anyone) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putBoolean("key_is_anyone", anyone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public int getLayoutId() {
        return R.layout.loading_fragment;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = getBinding();

        // Throws ClassCastException if the host activity does not implement Callback.
        callback = (Callback) getActivity();
        if (getArguments() != null) {
            anyone = getArguments().getBoolean("key_is_anyone");
        }

        // throttleFirst passes the first click and drops any further clicks for the next 500 ms,
        // so a double tap reports only once.
        com.jakewharton.rxbinding.view.RxView.clicks(binding.back).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onBackClicked, BackButtonErrorLogger.getInstance());
        com.jakewharton.rxbinding.view.RxView.clicks(binding.stopWaiting).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onStopWaitingClicked, StopWaitingErrorLogger.getInstance());
        // Notify the host once after a minute of waiting.
        Observable.timer(1, TimeUnit.MINUTES)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onTimerTick, WaitTimerErrorLogger.getInstance());
    }

    final void onBackClicked(Void v) {
        if (callback != null) {
            callback.onResult(0);
        }
    }

    /**
     * Records the error in Crashlytics as a non-fatal exception, wrapped in
     * FindBackPressureClickException.
     */
    static void reportBackError(Throwable error) {
        Crashlytics.logException(new FindBackPressureClickException(error));
    }

    private void onStopWaitingClicked(Void v) {
        if (callback != null) {
            callback.onResult(0);
        }
    }

    static void reportStopWaitingError(Throwable error) {
        Crashlytics.logException(new FindBackPressureClickException(error));
    }

    /**
     * Runs on the main thread because of observeOn; the timer emits a single value, which is
     * ignored.
     */
    private void onTimerTick(Long tick) {
        if (callback != null) {
            callback.onTick();
        }
    }

    static void reportTimerError(Throwable error) {
        Crashlytics.logException(new FindBackPressureException(error));
    }
}
