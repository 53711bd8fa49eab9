/*
 * Base fragment that inflates a layout chosen by the subclass, binds ButterKnife views and a
 * data-binding object of type B to it, and logs lifecycle events to Crashlytics. In onCreate it
 * subscribes to the lifecycle stream: LifecycleEventAction sends each event to logLifecycle, and
 * LifecycleErrorAction sends stream errors to logError.
 */
package net.pelraria.common.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.trello.rxlifecycle.android.FragmentEvent;

import net.pelraria.common.exception.FindBackPressureException;

public abstract class BaseFragment<B extends android.databinding.ViewDataBinding> extends com.trello.rxlifecycle.components.support.RxFragment {

    private final String tag = getClass().getSimpleName();

    /**
     * Null until onViewCreated runs.
     */
    private B binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle()
                .subscribe(LifecycleEventAction.create(this), LifecycleErrorAction.getInstance());
    }

    void logLifecycle(FragmentEvent event) {
        // Each lifecycle event is logged with the concrete subclass's simple name.
        Crashlytics.log(Log.DEBUG, "Lifecycle", tag + " " + event);
    }

    static void logError(Throwable throwable) {
        // Errors are wrapped in FindBackPressureException before they are reported.
        Crashlytics.logException(new FindBackPressureException(throwable));
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ButterKnife binds first, then the same view is bound for data binding.
        ButterKnife.bind(this, view);
        binding = android.databinding.DataBindingUtil.bind(view);
    }

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Returns null if called before onViewCreated.
     */
    public B getBinding() {
        return binding;
    }
}
