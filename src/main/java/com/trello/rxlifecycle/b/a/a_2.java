package com.trello.rxlifecycle.b.a;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import rx.e_2;

/**
 * An {@link AppCompatActivity} that publishes its lifecycle events.
 */
public abstract class a_2 extends AppCompatActivity {
    /**
     * Every lifecycle event below is passed in here through onNext, and all three public methods
     * read from this one field.
     */
    private final rx.h.a_2<com.trello.rxlifecycle.a.a_2> a = rx.h.a_2.a();

    /**
     * @return a generic observable with Activity lifecycle events.
     */
    @NonNull
    @CheckResult
    public final e_2<com.trello.rxlifecycle.a.a_2> a() {
        return a.f();
    }

    @NonNull
    @CheckResult
    public final <T> com.trello.rxlifecycle.b_2<T> a(@NonNull com.trello.rxlifecycle.a.a_2 event) {
        return com.trello.rxlifecycle.c_2.a(a, event);
    }

    @NonNull
    @CheckResult
    public final <T> com.trello.rxlifecycle.b_2<T> b() {
        return com.trello.rxlifecycle.a.c_2.a(a);
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup events are published only after super returns, so subscribers see an activity that
        // is already created, started or resumed.
        a.onNext(com.trello.rxlifecycle.a.a_2.CREATE);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        a.onNext(com.trello.rxlifecycle.a.a_2.START);
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        a.onNext(com.trello.rxlifecycle.a.a_2.RESUME);
    }

    @Override
    @CallSuper
    protected void onPause() {
        // Teardown events are published before super runs, so subscribers can react while the
        // activity is still intact.
        a.onNext(com.trello.rxlifecycle.a.a_2.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onStop() {
        a.onNext(com.trello.rxlifecycle.a.a_2.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        a.onNext(com.trello.rxlifecycle.a.a_2.DESTROY);
        super.onDestroy();
    }
}
