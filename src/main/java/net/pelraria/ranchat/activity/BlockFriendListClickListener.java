/*
 * Click listener tied to one BlockFriendListActivity that passes every clicked view to its
 * navigateBack; the private constructor leaves create as the only way to build one.
 */
package net.pelraria.ranchat.activity;

import android.view.View;

final class BlockFriendListClickListener implements View.OnClickListener {
    private final BlockFriendListActivity activity;

    private BlockFriendListClickListener(BlockFriendListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BlockFriendListActivity activity) {
        return new BlockFriendListClickListener(activity);
    }

    @Override public void onClick(View v) {
        activity.navigateBack(v);
    }
}
