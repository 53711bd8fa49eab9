/*
 * Click listener that keeps the activity and passes the clicked view to onMenuClick. This lets one
 * method handle several views.
 */
package net.pelraria.common.ui.chat;

import android.view.View;

/**
 * Forwards every click, with the clicked view, to BaseChatActivity.onMenuClick.
 */
final class MenuClickListener implements View.OnClickListener {

    private final BaseChatActivity owner;

    /**
     * Reachable only through create, which makes a new listener for each owner.
     */
    private MenuClickListener(BaseChatActivity owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(BaseChatActivity owner) {
        return new MenuClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onMenuClick(v);
    }
}
