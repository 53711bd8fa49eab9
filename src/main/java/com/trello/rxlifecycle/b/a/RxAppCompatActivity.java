/*
 * Feeds the activity's lifecycle callbacks into one BehaviorSubject of ActivityEvent values so
 * RxJava streams can be tied to the activity's lifetime. lifecycle() exposes the subject
 * read-only, and the bind methods turn it into transformers that end a stream at a lifecycle
 * event.
 */
package com.trello.rxlifecycle.b.a;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import rx.Observable;

/**
 * An {@link AppCompatActivity} that publishes its lifecycle events.
 */
public abstract class RxAppCompatActivity extends AppCompatActivity {
    /**
     * A BehaviorSubject replays its latest event to each new subscriber, so a binding made after
     * onResume still knows the activity is resumed.
     */
    private final rx.subjects.BehaviorSubject<com.trello.rxlifecycle.android.ActivityEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();

    /**
     * @return a generic observable with Activity lifecycle events.
     */
    @NonNull
    @CheckResult
    public final Observable<com.trello.rxlifecycle.android.ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @NonNull
    @CheckResult
    public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindUntilEvent(@NonNull com.trello.rxlifecycle.android.ActivityEvent event) {
        return com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @CheckResult
    public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindToLifecycle() {
        // The end event is picked from the latest event seen: a binding made while resumed ends at
        // PAUSE, and one made after onStart ends at STOP.
        return com.trello.rxlifecycle.android.RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start-up events are pushed after super, so subscribers run once the activity has entered
        // that state.
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.CREATE);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.START);
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.RESUME);
    }

    @Override
    @CallSuper
    protected void onPause() {
        // Teardown events are pushed before super, so bound streams end while the activity is
        // still usable.
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
