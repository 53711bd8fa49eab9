/*
 * Base fragment that inflates a subclass-supplied layout and then wires the resulting view to both
 * ButterKnife and a data binding of type B. It also logs each lifecycle event to Crashlytics under
 * the runtime class name. getBinding stays null until onViewCreated has run, so subclasses that
 * override it must call super before reading the binding.
 */
package net.pelraria.ranchat.chatroom;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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

public abstract class BindingFragment<B extends ViewDataBinding> extends com.trello.rxlifecycle.components.support.RxFragment {

    /**
     * Evaluated on each instance, so it holds the concrete subclass name, for example
     * LoadingFragment.
     */
    private final String logTag = getClass().getSimpleName();
    private B binding;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle().subscribe(this::logLifecycleEvent, BindingFragment::logError);
    }

    private void logLifecycleEvent(FragmentEvent event) {
        Crashlytics.log(Log.DEBUG, "Lifecycle", logTag + " " + event);
    }

    private static void logError(Throwable error) {
        Crashlytics.logException(new FindBackPressureException(error));
    }

    @Override @Nullable public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        binding = DataBindingUtil.bind(view);
    }

    @LayoutRes public abstract int getLayoutId();

    public B getBinding() {
        return binding;
    }
}
