/*
 * Subclasses OpenChatFragment and overrides two of its protected hooks. The last prompt dialog is
 * kept in a field so that repeated calls don't stack prompts.
 */
package net.pelraria.ranchat.chatroom;

import android.app.Dialog;
import android.content.DialogInterface;

import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.ui.openchat.OpenChatFragment;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.activity.LanguagePointActivity;
import net.pelraria.ranchat.activity.PointActivity;

/**
 * Handles OpenChatFragment's hooks. Having too few points offers the points shop, and a language
 * that is not available opens the language points screen.
 */
public class OpenChatPointsFragment extends OpenChatFragment {
    private Dialog dialog;

    @Override
    protected void onNotEnoughPoints() {
        // A new prompt is built only when none exists or the previous one has been dismissed, so
        // at most one prompt is visible at a time.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialogs.Builder(getActivity())
                    .setIcon(R.drawable.ic_stars_white)
                    .setTitle(R.string.need_more_points)
                    .setMessage(R.string.select_gender_need_more_points_msg)
                    .setPositiveButton(R.string.enter_shop, this::openPointsShop)
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    /**
     * The button index is ignored, so any click routed here opens the shop.
     */
    private void openPointsShop(DialogInterface dialogInterface, int i) {
        startActivity(PointActivity.createIntent(getActivity()));
    }

    @Override
    protected void onLanguageUnavailable() {
        startActivity(LanguagePointActivity.newIntent(getActivity()));
    }
}
