/*
 * Shows open chats in a RecyclerView and reports a tapped chat to an OpenChatListener. Each bound
 * row gets its title, nickname, language display name and a time label from formatTime. The
 * nickname color depends on whether the chat's userId matches the user stored in AppPreferences,
 * and the profile picture is one of twelve drawables chosen from the profile id. setChats replaces
 * the list and addChats extends it, both redrawing every row, and getLastOpenChatId reads the id
 * of the final entry.
 */
package net.pelraria.common.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.R;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.databinding.ChatItemBinding;
import net.pelraria.common.model.OpenChat;
import net.pelraria.common.model.User;
import net.pelraria.common.util.LanguageUtils;
import net.pelraria.common.viewholder.BaseViewHolder;

import rx.functions.Action1;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {
    private Context context;
    private List<OpenChat> chats = new ArrayList<>();
    private OpenChatListener listener;
    /**
     * Two-digit month and day, e.g. a chat from March 5 shows as "03.05"; only used once a chat is
     * ten or more days old.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd", Locale.getDefault());
    private final Picasso imageLoader;
    private boolean enabled = true;

    public ChatListAdapter(Context context, OpenChatListener listener) {
        this.listener = listener;
        this.context = context;
        // Builds a separate Picasso instance with a UrlConnectionDownloader; in this adapter it
        // only loads drawable resources.
        this.imageLoader = new Picasso.Builder(context)
                .downloader(new com.squareup.picasso.UrlConnectionDownloader(context)).build();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_chat_list_item, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        // Held in a final local so the click callback created on this bind reports this chat;
        // throttleFirst lets the first click through and drops further clicks in the next 500 ms,
        // so a quick double tap calls the listener once.
        final OpenChat chat = chats.get(position);
        ChatItemBinding binding = holder.getBinding();

        binding.titleText.setText(chat.title);
        binding.nicknameText.setText(chat.nickName);
        binding.countryText.setText(LanguageUtils.getLanguageDisplayName(chat.country));
        binding.timeText.setText(formatTime(chat.createdAt));
        // Both branches set a color because a recycled row keeps the color of the chat it showed
        // before.
        if (isOwnChat(chat)) {
            binding.nicknameText.setTextColor(ContextCompat.getColor(context, R.color.blue_500));
        } else {
            binding.nicknameText.setTextColor(ContextCompat.getColor(context, R.color.gray_500));
        }

        imageLoader.load(getProfileIconRes(chat.profileId))
                .fit().centerCrop()
                .into(binding.profileImage);

        // Clicks are throttled to 500 ms
        com.jakewharton.rxbinding.view.RxView.clicks(binding.itemLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onChatClicked(chat, aVoid);
                    }
                });
    }

    private void onChatClicked(OpenChat chat, Void aVoid) {
        // With a null listener a click does nothing.
        if (listener != null) {
            listener.onChatSelected(chat);
        }
    }

    // Picks one of the 12 profile icons by the profile id
    private int getProfileIconRes(long profileId) {
        // Uses the remainder of the id by 12, e.g. 25 % 12 = 1 gives profile_2 and 24 gives
        // profile_1; a negative id leaves a negative remainder that matches no branch and falls
        // through to profile_12.
        if (profileId % 12 == 0) {
            return R.drawable.profile_1;
        } else if (profileId % 12 == 1) {
            return R.drawable.profile_2;
        } else if (profileId % 12 == 2) {
            return R.drawable.profile_3;
        } else if (profileId % 12 == 3) {
            return R.drawable.profile_4;
        } else if (profileId % 12 == 4) {
            return R.drawable.profile_5;
        } else if (profileId % 12 == 5) {
            return R.drawable.profile_6;
        } else if (profileId % 12 == 6) {
            return R.drawable.profile_7;
        } else if (profileId % 12 == 7) {
            return R.drawable.profile_8;
        } else if (profileId % 12 == 8) {
            return R.drawable.profile_9;
        } else if (profileId % 12 == 9) {
            return R.drawable.profile_10;
        } else if (profileId % 12 == 10) {
            return R.drawable.profile_11;
        } else {
            return R.drawable.profile_12;
        }
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    public void setChats(List<OpenChat> chats) {
        // Keeps the caller's list object itself, so a later addChats appends into that same list.
        this.chats = chats;
        notifyDataSetChanged();
    }

    public void addChats(List<OpenChat> chats) {
        this.chats.addAll(chats);
        notifyDataSetChanged();
    }

    // Relative time for the last ten days, the date after that
    private String formatTime(long createdAt) {
        String result = "";
        long timeGap = System.currentTimeMillis() - createdAt;

        // Gaps are in milliseconds and truncated, e.g. a 90-minute gap fails the one-hour test and
        // gives 5,400,000 / 3,600,000 = 1 hour; a createdAt in the future gives a negative gap and
        // lands in this minutes branch.
        if (timeGap < 60 * 60 * 1000) {
            long min = timeGap / (60 * 1000);
            String minFormat = context.getString(R.string.min_ago);
            result = String.format(minFormat, String.valueOf(min));
        } else if (timeGap < 24 * 60 * 60 * 1000) {
            long hour = timeGap / (60 * 60 * 1000);

            String hourFormat = context.getString(R.string.hour_ago);
            result = String.format(hourFormat, String.valueOf(hour));
        } else if (timeGap < 24 * 60 * 60 * 1000 * 10) {
            long day = timeGap / (24 * 60 * 60 * 1000);

            String dayFormat = context.getString(R.string.day_ago);

            result = String.format(dayFormat, String.valueOf(day));
        } else {
            result = dateFormat.format(createdAt);
        }

        return result;
    }

    private boolean isOwnChat(OpenChat openChat) {
        // With no stored user, or no chat, the row counts as someone else's.
        User user = AppPreferences.getInstance().getUser();

        if (user != null && openChat != null) {
            return openChat.userId.equals(user.userId);
        }
        return false;
    }

    public long getLastOpenChatId() {
        // Needs at least one chat; on an empty list get(-1) throws IndexOutOfBoundsException.
        return chats.get(chats.size() - 1).openChatId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Only passes the row view to BaseViewHolder, whose getBinding supplies the ChatItemBinding
     * used when binding.
     */
    public class ChatViewHolder extends BaseViewHolder<ChatItemBinding> {

        public ChatViewHolder(View itemView) {
            super(itemView);
        }

    }

    public interface OpenChatListener {
        void onChatSelected(OpenChat openChat);
    }
}
