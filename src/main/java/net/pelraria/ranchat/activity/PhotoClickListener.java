/*
 * Click listener bound to one PhotoActivity that forwards each clicked view to
 * onNavigationClicked; create returns it typed as a plain View.OnClickListener.
 */
package net.pelraria.ranchat.activity;

import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
    private final PhotoActivity activity;

    private PhotoClickListener(PhotoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PhotoActivity activity) {
        return new PhotoClickListener(activity);
    }

    @Override public void onClick(View v) {
        activity.onNavigationClicked(v);
    }
}
