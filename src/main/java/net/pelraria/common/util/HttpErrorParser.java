/*
 * Turns the body of a failed HTTP response into an instance of a caller-chosen class using the
 * shared Gson, yielding null instead of throwing.
 */
package net.pelraria.common.util;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import retrofit2.adapter.rxjava.HttpException;

public class HttpErrorParser {
    @CheckResult @Nullable public static <T> T parseErrorBody(@NonNull HttpException e,
                                                              @NonNull Class<T> errorClass) {
        try {
            // A missing error body, an I/O error or JSON that does not fit errorClass all end in
            // the catch and give null.
            return GsonFactory.getGson().fromJson(e.response().errorBody().string(), errorClass);

        } catch (Exception ex) {
            return null;
        }
    }
}
