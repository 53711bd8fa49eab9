/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions, not served): asks Android for runtime
 * permissions when subscribed. Already granted ones are answered at once; the missing ones are
 * asked with one system prompt through a headless fragment, and the answers are emitted when the
 * user has replied. Subscribe on the main thread.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits one Permission per name, then completes.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create((Subscriber<? super Permission> subscriber) -> {
            List<String> missing = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    subscriber.onNext(new Permission(true, false));
                } else {
                    missing.add(name);
                }
            }
            if (missing.isEmpty()) {
                subscriber.onCompleted();
            } else {
                getFragment().request(missing.toArray(new String[0]), subscriber);
            }
        });
    }

    /**
     * Emits once: true when every permission is granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(answers -> {
            for (Permission answer : answers) {
                if (!answer.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager manager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
            manager.executePendingTransactions();
        }
        return fragment;
    }
}
