/*
 * Publishes each callback of a support DialogFragment as a FragmentEvent through one
 * BehaviorSubject, which the two bind methods read to build transformers that stop an RxJava
 * stream at a fragment lifecycle event. Attach, create, view-created, start and resume events are
 * pushed after the super call; pause, stop, view-destroyed, destroyed and detach events are pushed
 * before it.
 */
package com.trello.rxlifecycle.b.a;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * A DialogFragment that publishes its lifecycle events.
 */
public abstract class RxDialogFragment extends DialogFragment {
    /**
     * Holds the latest FragmentEvent and replays it to each new subscriber; it is the only state
     * the class keeps.
     */
    private final rx.subjects.BehaviorSubject<com.trello.rxlifecycle.android.FragmentEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();

    @NonNull
    @CheckResult
    public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindUntilEvent(@NonNull com.trello.rxlifecycle.android.FragmentEvent event) {
        // The returned transformer ends the stream the first time the given event is pushed,
        // whichever event came before.
        return com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @CheckResult
    public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindToLifecycle() {
        // Pairs the latest event with its closing one, for example CREATE_VIEW with DESTROY_VIEW
        // and RESUME with PAUSE, and ends the stream when that one arrives.
        return com.trello.rxlifecycle.android.RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.ATTACH);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.CREATE);
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is pushed from onViewCreated, once the view exists, so a lifecycle binding
        // made after this point ends at DESTROY_VIEW.
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.CREATE_VIEW);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.START);
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.RESUME);
    }

    @Override
    @CallSuper
    public void onPause() {
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStop() {
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        // Pushing DESTROY_VIEW before super lets view-bound streams stop while the view is still
        // attached.
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDetach() {
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.DETACH);
        super.onDetach();
    }
}
