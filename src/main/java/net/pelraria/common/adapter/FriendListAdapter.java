/*
 * Shows the friend list, one friend_list_item row per Friend, and forwards clicks and long clicks
 * to a Listener. setFriends replaces the list. Each bind sets the name, tints the placeholder
 * avatar from a ten-color palette when there is no profile URL, and subscribes to the row's click
 * streams, whose errors go to Crashlytics. Friends with isSignOut set are treated as withdrawn: a
 * plain click only shows a toast, and a withdrawn friend without a name is shown with the
 * withdrawal label in gray.
 */
package net.pelraria.common.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.pelraria.common.R;
import net.pelraria.common.databinding.FriendViewHolder;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.viewholder.BaseViewHolder;
import net.pelraria.common.model.Friend;
import net.pelraria.common.util.MessageUtils;

public class FriendListAdapter extends RecyclerView.Adapter {

    private List<Friend> friends = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    private Listener listener;
    private Activity activity;

    public interface Listener {
        void onFriendLongClick(Friend friend);
        void onFriendClick(Friend friend);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FriendListAdapter(Listener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;

        initColors();
    }

    private void initColors() {
        int[] colorIds = new int[] {
                R.color.profile_color_0,
                R.color.profile_color_1,
                R.color.profile_color_2,
                R.color.profile_color_3,
                R.color.profile_color_4,
                R.color.profile_color_5,
                R.color.profile_color_6,
                R.color.profile_color_7,
                R.color.profile_color_8,
                R.color.profile_color_9
        };

        for (int colorId: colorIds) {
            colors.add(ContextCompat.getColor(activity, colorId));
        }
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View baseView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.friend_list_item, parent, false);

        return new BaseViewHolder<FriendViewHolder>(baseView);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        FriendViewHolder binding = (FriendViewHolder) holder.getBinding();
        Friend friend = friends.get(position);

        if (friend != null) {
            // All three conditions must hold: an empty name, isSignOut, and a non-null activity. A
            // signed-out friend who still has a name keeps that name in the normal color.
            boolean isWithdrawalUser = TextUtils.isEmpty(friend.name) && friend.isSignOut && activity != null;

            binding.nameText.setText(isWithdrawalUser ?
                            activity.getString(R.string.withdrawal_user) : friend.name);

            binding.nameText.setTextColor(isWithdrawalUser ?
                            ContextCompat.getColor(activity, R.color.gray_500) :
                            ContextCompat.getColor(activity, R.color.gray_800));

            // The badge is hidden on every bind, so this adapter never shows it.
            binding.badgeView.setVisibility(View.GONE);

            // Long clicks reach the listener even for signed-out friends, unlike plain clicks.
            com.jakewharton.rxbinding.view.RxView.longClicks(binding.itemContainer).subscribe(v -> {
                onFriendLongClicked(friend, v);
            }, e -> {
                logLongClickError(e);
            });

            com.jakewharton.rxbinding.view.RxView.clicks(binding.itemContainer).subscribe(v -> {
                onFriendClicked(friend, v);
            }, e -> {
                logClickError(e);
            });

            bindAvatar(friend, binding);
        }
    }

    static void logClickError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    private void onFriendClicked(Friend friend, Void v) {
        // Signed-out friends get only the toast; onFriendClick is not called for them.
        if (friend.isSignOut) {
            MessageUtils.showToastFromResource(R.string.withdrawal_user);
            return;
        }

        if (listener != null) {
            listener.onFriendClick(friend);
        }
    }

    final void onFriendLongClicked(Friend friend, Void v) {
        if (listener != null) {
            listener.onFriendLongClick(friend);
        }
    }

    static void logLongClickError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    private void bindAvatar(Friend friend, FriendViewHolder binding) {
        if (TextUtils.isEmpty(friend.profileUrl)) {
            Picasso.with(activity).load(R.drawable.ic_user).fit().into(binding.profileImage);
            // A friend color of 0 counts as unset. nextColor then picks a color by list size, not
            // by row position.
            binding.profileImage.setColorFilter(friend.color != 0 ? friend.color : nextColor());
        } else {
            Picasso.with(activity).load(friend.profileUrl).fit().into(binding.profileImage);
        }
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    public void setFriends(List<Friend> friends) {
        // Null and empty input both become a fresh empty list, so friends is never null after this
        // call. A non-empty list is stored itself.
        if (friends == null || friends.size() == 0) {
            this.friends = new ArrayList<>();
        } else {
            this.friends = friends;
        }
        notifyDataSetChanged();
    }

    // Picks a profile color from the palette based on the current friend count.
    public int nextColor() {
        // For example, with 12 friends, 12 % 10 = 2 gives profile_color_2.
        if (friends == null) {
            return 0;
        }

        return colors.get(friends.size() % colors.size());
    }

}
