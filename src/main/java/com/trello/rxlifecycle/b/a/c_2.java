package com.trello.rxlifecycle.b.a;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import rx.e_2;

/**
 * A Fragment that publishes its lifecycle events.
 */
public abstract class c_2 extends Fragment {
    /**
     * Every fragment lifecycle event is passed in here through onNext. All three public methods
     * read from this one field.
     */
    private final rx.h.a_2<com.trello.rxlifecycle.a.b_2> a = rx.h.a_2.a();

    /**
     * @return a generic observable with Fragment lifecycle events.
     */
    @NonNull
    @CheckResult
    public final e_2<com.trello.rxlifecycle.a.b_2> a() {
        return a.f();
    }

    @NonNull
    @CheckResult
    public final <T> com.trello.rxlifecycle.b_2<T> a(@NonNull com.trello.rxlifecycle.a.b_2 event) {
        return com.trello.rxlifecycle.c_2.a(a, event);
    }

    @NonNull
    @CheckResult
    public final <T> com.trello.rxlifecycle.b_2<T> b() {
        return com.trello.rxlifecycle.a.c_2.b(a);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Published after super, so the fragment is already attached.
        a.onNext(com.trello.rxlifecycle.a.b_2.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a.onNext(com.trello.rxlifecycle.a.b_2.CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view exists by now, since this runs from onViewCreated.
        a.onNext(com.trello.rxlifecycle.a.b_2.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        a.onNext(com.trello.rxlifecycle.a.b_2.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        a.onNext(com.trello.rxlifecycle.a.b_2.RESUME);
    }

    @Override
    public void onPause() {
        // Teardown events are sent before super runs, in the order PAUSE, STOP, DESTROY_VIEW,
        // DESTROY, DETACH, each while that state still holds.
        a.onNext(com.trello.rxlifecycle.a.b_2.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        a.onNext(com.trello.rxlifecycle.a.b_2.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Sent before super, so subscribers can still reach the view.
        a.onNext(com.trello.rxlifecycle.a.b_2.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        a.onNext(com.trello.rxlifecycle.a.b_2.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // DETACH is the final event and goes out before super detaches.
        a.onNext(com.trello.rxlifecycle.a.b_2.DETACH);
        super.onDetach();
    }
}
