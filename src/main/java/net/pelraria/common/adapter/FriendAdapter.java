/*
 * Shows a list of Friend objects in a RecyclerView, one friend_list_item row each. Binding fills
 * in the name, routes a throttled click on the row's click area to the listener, and loads the
 * avatar with Picasso. A friend without a profile URL gets a tinted placeholder icon, with the
 * tint picked from ten colors resolved in the constructor.
 */
package net.pelraria.common.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding.view.RxView;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.R;
import net.pelraria.common.databinding.FriendViewHolder;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.viewholder.BaseViewHolder;
import net.pelraria.common.model.Friend;

import rx.functions.Action1;

public class FriendAdapter extends RecyclerView.Adapter {
    public interface OnFriendClickListener {
        void onFriendClick(Friend friend);
    }

    /**
     * Replaced whole by setFriends, which keeps the caller's list itself rather than a copy.
     */
    private List<Friend> friends = new ArrayList<>();
    private OnFriendClickListener listener;
    private Activity activity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //noinspection unchecked
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Ten resolved color ints in resource order, filled before any row is bound and read by
     * nextProfileColor.
     */
    private List<Integer> profileColors = new ArrayList<>();

    public FriendAdapter(OnFriendClickListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
        // activity must be assigned first, because resolving the color resources needs it as the
        // Context.
        initProfileColors();
    }

    /**
     * viewType is ignored: every row uses the same layout, and bindHolder expects its binding to
     * be a FriendViewHolder.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.friend_list_item, parent, false);
        return new BaseViewHolder<>(view);
    }

    public void bindHolder(BaseViewHolder viewHolder, int position) {
        FriendViewHolder binding = (FriendViewHolder) viewHolder.getBinding();
        final Friend friend = friends.get(position);
        // A null entry hides the row, which may have been recycled from another friend.
        viewHolder.itemView.setVisibility(friend == null ? View.GONE : View.VISIBLE);
        if (friend == null) return;

        binding.nameText.setText(friend.name);

        binding.clickArea.setVisibility(View.VISIBLE);
        // throttleFirst lets only the first tap in each 500 ms window through, so a double tap
        // opens the friend once.
        RxView.clicks(binding.clickArea)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    onFriendClicked(friend, aVoid);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    logError(throwable);
                }
            });

        bindAvatar(friend, binding);
    }

    /**
     * Clicks are dropped when the constructor was given no listener.
     */
    private void onFriendClicked(Friend friend, Void aVoid) {
        if (listener != null) {
            listener.onFriendClick(friend);
        }
    }

    /**
     * Wraps the error in FindBackPressureClickException before sending it to Crashlytics as a
     * non-fatal report.
     */
    static void logError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    private void initProfileColors() {
        for (int color : new int[]{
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
        }) {
            profileColors.add(ContextCompat.getColor(activity, color));
        }
    }

    private void bindAvatar(Friend friend, FriendViewHolder binding) {
        // An empty or null profileUrl selects the built-in ic_user drawable instead of a network
        // image.
        if (TextUtils.isEmpty(friend.profileUrl)) {
            Picasso.with(activity)
                    .load(R.drawable.ic_user)
                    .fit()
                    .into(binding.profileImage);

            // A non-zero friend.color tints the placeholder; zero counts as unset and falls back
            // to nextProfileColor.
            binding.profileImage
                    .setColorFilter(
                            friend.color != 0
                                    ? friend.color
                                    : nextProfileColor());

        } else {
            Picasso.with(activity)
                    .load(friend.profileUrl)
                    .fit()
                    .into(binding.profileImage);
        }
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    public void setFriends(List<Friend> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    public int nextProfileColor() {
        // Picks by list size modulo ten: with 23 friends the index is 3, so every placeholder
        // bound against the same list gets the same color. Returns 0 when friends is null.
        return friends == null ? 0 : profileColors.get(friends.size() % profileColors.size());
    }
}
