/*
 * Part of the RxPermissions stand-in (com.tbruyelle.rxpermissions, not served): a headless
 * fragment that shows the system permission prompt and hands each answer to the waiting subscriber.
 * Android delivers a fragment's own permission results to it whatever the activity does.
 */
package com.tbruyelle.rxpermissions;

import android.app.Fragment;
import android.content.pm.PackageManager;

import rx.Subscriber;

public class RxPermissionsFragment extends Fragment {

    private static final int REQUEST_CODE = 42;

    private String[] names;
    private Subscriber<? super Permission> subscriber;

    void request(String[] names, Subscriber<? super Permission> subscriber) {
        this.names = names;
        this.subscriber = subscriber;
        requestPermissions(names, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || subscriber == null) {
            return;
        }
        Subscriber<? super Permission> target = subscriber;
        subscriber = null;
        // A cancelled prompt gives empty results: every name then counts as denied.
        for (int i = 0; i < names.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            target.onNext(new Permission(granted, !granted && shouldShowRequestPermissionRationale(names[i])));
        }
        target.onCompleted();
    }
}
