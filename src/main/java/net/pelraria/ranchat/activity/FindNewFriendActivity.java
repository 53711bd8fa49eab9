/*
 * Friend-finding screen that fills the base class's insufficient-points hook with a dialog leading
 * to the point shop.
 */
package net.pelraria.ranchat.activity;

import android.app.Dialog;
import android.content.DialogInterface;

import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.ui.findfriend.FindNewFriendActivityBase;
import net.pelraria.ranchat.R;

public class FindNewFriendActivity extends FindNewFriendActivityBase {

    private Dialog pointsDialog;

    @Override
    protected void showInsufficientPoints() {
        // A new dialog is built only when none is showing, so repeated calls leave a single one.
        // Its positive button opens PointActivity, and cancel just closes it.
        if (pointsDialog == null || !pointsDialog.isShowing()) {
            pointsDialog = new AlertDialogs.Builder(this)
                    .setIcon(R.drawable.ic_stars_white)
                    .setTitle(R.string.need_more_points)
                    .setMessage(R.string.select_gender_need_more_points_msg)
                    .setPositiveButton(R.string.enter_shop, this::openPointShop)
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    final void openPointShop(DialogInterface dialog, int which) {
        startActivity(PointActivity.createIntent(this));
    }
}
