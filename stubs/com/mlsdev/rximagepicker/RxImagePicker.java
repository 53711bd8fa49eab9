/*
 * Stand-in for RxImagePicker (com.mlsdev.rximagepicker, not served): requestImage opens HiddenActivity,
 * which starts the system picker or camera; the returned Observable emits the chosen image's Uri on
 * the main thread and completes (completes without a Uri when the user cancels).
 */
package com.mlsdev.rximagepicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxImagePicker {

    private static PublishSubject<Uri> pending;

    private final Context context;

    private RxImagePicker(Context context) {
        this.context = context;
    }

    public static RxImagePicker with(Context context) {
        return new RxImagePicker(context);
    }

    public Observable<Uri> requestImage(Sources source) {
        pending = PublishSubject.create();
        Intent intent = new Intent(context, HiddenActivity.class)
                .putExtra(HiddenActivity.EXTRA_SOURCE, source)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return pending;
    }

    /**
     * Called by HiddenActivity with the chosen Uri (null when nothing was chosen) or an error.
     */
    static void onResult(Uri uri, Throwable error) {
        PublishSubject<Uri> subject = pending;
        pending = null;
        if (subject == null) {
            return;
        }
        if (error != null) {
            subject.onError(error);
            return;
        }
        if (uri != null) {
            subject.onNext(uri);
        }
        subject.onCompleted();
    }
}
