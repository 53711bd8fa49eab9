/*
 * Supplies the points-shop behaviour that PartnerSelectFragment delegates to its subclass. When
 * more points are needed it shows one purchase prompt whose positive button opens PointActivity.
 * It can also open the shop directly, opens LanguagePointActivity when the sheet is cancelled, and
 * gives a red highlight color. The single dialog field is shared by the prompt and dismissDialog,
 * so repeated requests reuse one prompt rather than stacking several.
 */
package net.pelraria.ranchat.chatroom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.ui.language.PartnerSelectFragment;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.activity.LanguagePointActivity;
import net.pelraria.ranchat.activity.PointActivity;

public class PartnerSelectPointsFragment extends PartnerSelectFragment {

    /**
     * Last purchase prompt shown; dismissDialog leaves it set, so after dismissal it is a
     * non-showing dialog rather than null.
     */
    private Dialog dialog;

    public static Fragment newInstance() {
        return new PartnerSelectPointsFragment();
    }

    @Override
    public void showPurchaseRequired() {
        // A new prompt is built only when none exists yet or the previous one is no longer on
        // screen, so a second call while it is open does nothing.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialogs.Builder(getActivity())
                    .setIcon(R.drawable.ic_stars_white)
                    .setTitle(R.string.need_more_points)
                    .setMessage(R.string.select_gender_need_more_points_msg)
                    .setPositiveButton(R.string.enter_shop, (d, w) -> onEnterShopClicked(d, w))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    final void onEnterShopClicked(DialogInterface dialogInterface, int which) {
        startActivity(PointActivity.createIntent(getActivity()));
    }

    @Override
    public void dismissDialog() {
        // Pausing dismisses any open purchase prompt.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void showPointShop() {
        startActivity(PointActivity.createIntent(getActivity()));
    }

    /**
     * Cancelling the sheet opens the language-points screen, not the general point shop used by
     * the other two paths.
     */
    @Override
    protected void onSheetCancel() {
        startActivity(LanguagePointActivity.newIntent(getActivity()));
    }

    @Override
    public int getHighlightColor() {
        return ContextCompat.getColor(getActivity(), R.color.red_500);
    }
}
