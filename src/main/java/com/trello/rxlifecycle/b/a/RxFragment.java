/*
 * Mirrors the support Fragment's callbacks into a BehaviorSubject of FragmentEvent values.
 * lifecycle() hands the stream out read-only, and the bind methods derive transformers from the
 * same subject that cut off an RxJava stream at a fragment lifecycle event.
 */
package com.trello.rxlifecycle.b.a;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import rx.Observable;

/**
 * A Fragment that publishes its lifecycle events.
 */
public abstract class RxFragment extends Fragment {
    /**
     * Replays the most recent event to late subscribers, so a stream bound after onStart is told
     * the fragment is already started.
     */
    private final rx.subjects.BehaviorSubject<com.trello.rxlifecycle.android.FragmentEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();

    /**
     * @return a generic observable with Fragment lifecycle events.
     */
    @NonNull
    @CheckResult
    public final Observable<com.trello.rxlifecycle.android.FragmentEvent> lifecycle() {
        // asObservable hides the subject, so callers can listen but cannot push events of their
        // own.
        return lifecycleSubject.asObservable();
    }

    @NonNull
    @CheckResult
    public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindUntilEvent(@NonNull com.trello.rxlifecycle.android.FragmentEvent event) {
        return com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @CheckResult
    public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindToLifecycle() {
        // The closing event depends on the latest one: ATTACH pairs with DETACH, and START pairs
        // with STOP.
        return com.trello.rxlifecycle.android.RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(Activity activity) {
        // A subclass that overrides these callbacks must call super; otherwise the matching event
        // is never pushed and bound streams are not ended.
        super.onAttach(activity);
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // PAUSE goes out before super.onPause, so streams bound while resumed finish before the
        // fragment leaves that state.
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // DETACH closes the event sequence that ATTACH began in onAttach.
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.DETACH);
        super.onDetach();
    }
}
