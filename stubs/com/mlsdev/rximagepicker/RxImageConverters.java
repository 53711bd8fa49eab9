/*
 * Stand-in for RxImagePicker's RxImageConverters (com.mlsdev.rximagepicker, not served): copies the
 * image behind a Uri into a file when subscribed (on the subscribing thread) and emits that file.
 */
package com.mlsdev.rximagepicker;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;

public class RxImageConverters {

    public static Observable<File> uriToFile(final Context context, final Uri uri, final File file) {
        return Observable.fromCallable(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
            return file;
        });
    }
}
