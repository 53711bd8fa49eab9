/*
 * Shows user search results, one find_friend_list_item row per User, and passes clicks on exposed
 * users to a Listener. Results are tied to a keyword. setUsers replaces the list. loadUsers starts
 * a new list for a new keyword or appends another page for the same one, and addUsers appends and
 * redraws. The adapter also holds paging state (pageIndex, hasMore) for the caller to read back,
 * plus a ten-color palette that tints placeholder avatars by row position.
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
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.databinding.FindFriendViewHolder;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.viewholder.BaseViewHolder;
import net.pelraria.common.model.Gender;
import net.pelraria.common.model.User;
import net.pelraria.common.util.LanguageUtils;
import net.pelraria.common.util.MessageUtils;

public class FindFriendAdapter extends RecyclerView.Adapter {

    private List<User> users = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    private Listener listener;
    private Activity activity;
    /**
     * The keyword of the list currently shown. loadUsers compares it, ignoring case, to decide
     * between starting a new list and adding a page.
     */
    private String keyword;
    /**
     * A zero-based page counter for the current keyword. setUsers and a new keyword in loadUsers
     * reset it to 0, each further page of the same keyword increments it, and setPageIndex
     * overwrites it.
     */
    private int pageIndex = 0;
    /**
     * Starts true and is only read and written through setHasMore and isHasMore.
     */
    private boolean hasMore = true;

    public FindFriendAdapter(Listener listener, Activity activity) {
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

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View baseView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.find_friend_list_item, parent, false);

        return new BaseViewHolder<FindFriendViewHolder>(baseView);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        FindFriendViewHolder binding = (FindFriendViewHolder) holder.getBinding();

        final User user = users.get(position);

        binding.nicknameText.setText(user.nickName);
        // Any gender other than Gender.Male, including null, shows the female label.
        binding.genderText.setText(user.gender == Gender.Male ? activity.getString(R.string.male) : activity.getString(R.string.female));
        binding.languageText.setText(LanguageUtils.getLanguageDisplayName(user.locale));
        // The signed-in user's own row shows the nickname in blue and other rows in gray. isSelf
        // reads the stored user on every bind.
        binding.nicknameText.setTextColor(isSelf(user) ?
                ContextCompat.getColor(activity, R.color.blue_500):
                ContextCompat.getColor(activity, R.color.gray_800));

        com.jakewharton.rxbinding.view.RxView.clicks(binding.itemContainer)
                .subscribe(v -> {
                    onUserClicked(user, v);
                }, e -> {
                    logError(e);
                });

        bindAvatar(user, binding, position);
    }

    private void onUserClicked(User user, Void v) {
        // Users with exposure turned off get a toast and never reach the listener.
        if (!user.exposure) {
            MessageUtils.showToastFromResource(R.string.find_friend_block_get_message);

            return;
        }

        if (listener != null) {
            listener.onUserClick(user);
        }
    }

    private static void logError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    private void bindAvatar(User user, FindFriendViewHolder binding, int position) {
        if (TextUtils.isEmpty(user.profileUrl)) {
            Picasso.with(activity).load(R.drawable.ic_user).fit().into(binding.profileImage);
            // The tint is chosen by position, so a row keeps the same color when it is rebound.
            binding.profileImage.setColorFilter(colorAt(position));
        } else {
            Picasso.with(activity).load(user.profileUrl).fit().into(binding.profileImage);
        }
    }

    public interface Listener {
        void onUserClick(User user);
    }

    public void setUsers(String keyword, final List<User> users) {
        this.keyword = keyword;
        // The caller's list is stored itself, so later addUsers calls append into that same list
        // object.
        this.users = users;
        pageIndex = 0;

        notifyDataSetChanged();
    }

    // Appends to the list for the same keyword, otherwise starts a new result list.
    public void loadUsers(String keyword, final List<User> users) {
        // If there is no current keyword, or it differs ignoring case, the adapter starts over
        // with a fresh empty list at page 0; the same keyword counts as the next page. For
        // example, loadUsers("kim", a) then loadUsers("KIM", b) leaves a followed by b, with
        // pageIndex 1.
        if (TextUtils.isEmpty(this.keyword) || !this.keyword.equalsIgnoreCase(keyword)) {
            this.keyword = keyword;
            this.users = new ArrayList<>();
            pageIndex = 0;
        } else {
            pageIndex++;
        }

        addUsers(users);
    }

    public void addUsers(final List<User> users) {
        this.users.addAll(users);

        notifyDataSetChanged();
    }

    private boolean isSelf(User user) {
        User selfUser = AppPreferences.getInstance().getUser();

        // Users match by userId, and both the stored user and the argument must be non-null.
        return selfUser != null && user != null && user.userId.equals(selfUser.userId);
    }

    public long lastUserAccessTime() {
        // Needs at least one user; on an empty list, users.get(-1) throws
        // IndexOutOfBoundsException.
        return users.get(users.size() - 1).lastAccessAt;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int colorAt(int position) {
        // Positions cycle through the ten colors. For example, position 13 gives 13 % 10 = 3,
        // which is profile_color_3.
        return colors.get(position % colors.size());
    }

}
