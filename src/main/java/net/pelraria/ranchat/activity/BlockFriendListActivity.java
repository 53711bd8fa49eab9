/*
 * Shows the friends FriendCache reports as blocked in a vertical list, and a tap on one removes
 * that friend from the cache. onCreate sets up the layout, toolbar and adapter before loadFriends
 * fills the list. Every click reloads from the cache, so the list and the empty-state view follow
 * its contents.
 */
package net.pelraria.ranchat.activity;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.List;

import net.pelraria.common.adapter.FriendAdapter;
import net.pelraria.common.base.BaseActivity;
import net.pelraria.common.cache.FriendCache;
import net.pelraria.common.model.Friend;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.databinding.ActivityBlockFriendListBinding;

public class BlockFriendListActivity extends BaseActivity implements FriendAdapter.OnFriendClickListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, BlockFriendListActivity.class);
    }

    private ActivityBlockFriendListBinding binding;
    private FriendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with a null parent and then handed to setContentView, so the binding's root
        // becomes the whole content view.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_block_friend_list, null, false);
        setContentView(binding.getRoot());

        initToolbar();

        // The activity serves as both context and click listener, which routes taps to
        // onFriendClick.
        adapter = new FriendAdapter(this, this);
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.list.setAdapter(adapter);

        loadFriends();
    }

    private void initToolbar() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(this::navigateBack);
    }

    void navigateBack(View view) {
        finish();
    }

    /**
     * Reads a fresh list on every call. A size of 0 hides the list and shows noFriendWrapper, and
     * any other size does the reverse, so only one of the two is visible.
     */
    private void loadFriends() {
        List<Friend> blockedFriends = FriendCache.getInstance().getBlockedFriends();
        adapter.setFriends(blockedFriends);

        if (blockedFriends.size() == 0) {
            binding.noFriendWrapper.setVisibility(View.VISIBLE);
            binding.list.setVisibility(View.GONE);
        } else {
            binding.noFriendWrapper.setVisibility(View.GONE);
            binding.list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFriendClick(Friend friend) {
        // The removal runs before the reload so the refreshed list no longer holds this friend;
        // removing the last one switches to the empty view.
        FriendCache.getInstance().removeFriend(friend.id);
        loadFriends();
    }
}
