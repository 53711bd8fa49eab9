/*
 * Shows chat rooms in a RecyclerView, one chat_room_item row per ChatRoom, and passes row clicks
 * and long clicks to a Listener. setRooms replaces the list and redraws. onCreateViewHolder
 * inflates a row, and onBindViewHolder fills it through bindHolder and bindRoomImage using the
 * room at that position. A palette of ten profile colors is read once from the Activity in the
 * constructor and tints the placeholder avatar of rooms that have no image. Errors from the click
 * streams are wrapped in FindBackPressureClickException and sent to Crashlytics.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.R;
import net.pelraria.common.databinding.ChatRoomViewHolder;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.viewholder.BaseViewHolder;
import net.pelraria.common.model.ChatRoom;

public class ChatRoomAdapter extends RecyclerView.Adapter {

    /**
     * The pattern is the AM/PM marker followed by a 12-hour clock, in the device's default locale.
     * For example, 14:05 formats as "PM 02:05" in an English locale.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("a hh:mm", Locale.getDefault());
    private List<ChatRoom> rooms = new ArrayList<>();
    /**
     * Holds resolved color ints, not resource ids. initColors fills it in order, so index n is
     * profile_color_n.
     */
    private List<Integer> colors = new ArrayList<>();
    private Listener listener;
    private Activity activity;

    public interface Listener {
        void onRoomClick(ChatRoom room);
        void onRoomLongClick(ChatRoom room);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ChatRoomAdapter(Listener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;

        // The activity must be assigned before this call, because initColors resolves the colors
        // through it.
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

        for (int id: colorIds) {
            colors.add(ContextCompat.getColor(activity, id));
        }
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View baseView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_room_item, parent, false);

        return new BaseViewHolder<ChatRoomViewHolder>(baseView);
    }

    public void bindHolder(BaseViewHolder holder, final int position) {
        ChatRoomViewHolder binding = (ChatRoomViewHolder) holder.getBinding();
        final ChatRoom room = rooms.get(position);

        binding.nameText.setText(room.name);
        binding.lastMessageText.setText(room.lastMessage);

        // The time text is written only when updatedAt is set. When updatedAt is null, the
        // visibility rule below hides timeText, so text left over from a recycled row stays out of
        // sight.
        if (room.updatedAt != null) {
            binding.timeText.setText(timeFormat.format(room.updatedAt));
        }

        // New subscriptions are made on every bind. Errors are routed to logClickError and
        // logLongClickError rather than thrown.
        com.jakewharton.rxbinding.view.RxView.clicks(binding.itemContainer)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe(v -> {
                // throttleFirst lets the first click through and drops any further clicks for 500
                // ms, so a quick double tap calls onRoomClick only once.
                onRoomClicked(room, v);
            }, e -> {
                logClickError(e);
            });

        // Long clicks are not throttled; each one reaches onRoomLongClicked.
        com.jakewharton.rxbinding.view.RxView.longClicks(binding.itemContainer).subscribe(v -> {
            onRoomLongClicked(room, v);
        }, e -> {
            logLongClickError(e);
        });

        // newMessageIcon depends only on hasLastMessage. lastMessageText hides when the message is
        // null or empty. timeText shows only when there is both a message and an updatedAt.
        // Setting visibility on every bind resets whatever a recycled row showed before.
        binding.newMessageIcon.setVisibility(room.hasLastMessage ? View.VISIBLE : View.GONE);
        binding.lastMessageText.setVisibility(TextUtils.isEmpty(room.lastMessage) ? View.GONE : View.VISIBLE);
        binding.timeText.setVisibility(TextUtils.isEmpty(room.lastMessage) || room.updatedAt == null ? View.GONE : View.VISIBLE);

        bindRoomImage(room, binding);
    }

    static void logLongClickError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    final void onRoomClicked(ChatRoom room, Void v) {
        // With no listener set, clicks are ignored; the constructor accepts null.
        if (listener != null) {
            listener.onRoomClick(room);
        }
    }

    static void logClickError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    private void onRoomLongClicked(ChatRoom room, Void v) {
        if (listener != null) {
            listener.onRoomLongClick(room);
        }
    }

    /**
     * The tint and chatTypeIcon are set only when the room has no image URL; a room with one
     * clears both, as the row may be recycled.
     */
    private void bindRoomImage(ChatRoom room, ChatRoomViewHolder binding) {
        if (!TextUtils.isEmpty(room.image)) {
            Picasso.with(activity).load(room.image)
                    .fit()
                    .into(binding.profileImage);
            binding.profileImage.clearColorFilter();
            binding.chatTypeIcon.setVisibility(View.GONE);
        } else {
            Picasso.with(activity).load(R.drawable.ic_user)
                    .fit()
                    .into(binding.profileImage);

            // A room color of 0 counts as unset and falls back to nextColor. That pick depends on
            // the current list size, not on this room's position.
            binding.profileImage.setColorFilter(room.color != 0 ? room.color : nextColor());

            // A null type hides the icon, as the default branch does for any other type, so a
            // recycled row never keeps a stale icon.
            if (room.chatRoomType == null) {
                binding.chatTypeIcon.setVisibility(View.GONE);

            } else {
                switch (room.chatRoomType) {
                    case openChat: {
                        binding.chatTypeIcon.setVisibility(View.VISIBLE);
                        // error() points to the same drawable, so a failed load still shows the
                        // open-chat image.
                        Picasso.with(activity).load(R.drawable.ic_open_chat)
                                .fit()
                                .noPlaceholder()
                                .error(R.drawable.ic_open_chat)
                                .into(binding.chatTypeIcon);

                        break;
                    }
                    case findFriend: {
                        binding.chatTypeIcon.setVisibility(View.VISIBLE);
                        Picasso.with(activity).load(R.drawable.ic_message_white)
                                .fit()
                                .noPlaceholder()
                                .error(R.drawable.ic_message_white)
                                .into(binding.chatTypeIcon);

                        break;
                    }
                    default: {
                        binding.chatTypeIcon.setVisibility(View.GONE);

                        break;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public void setRooms(List<ChatRoom> rooms) {
        // The given list is stored itself, without a copy. notifyDataSetChanged rebinds every
        // visible row.
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    // Picks a profile color from the palette based on the current room count.
    public int nextColor() {
        // Returns 0 when rooms is null. Otherwise the index is the list size modulo 10. With 23
        // rooms, 23 % 10 = 3 gives profile_color_3 for every colorless room bound while the list
        // holds 23 entries.
        if (rooms == null) {
            return 0;
        }

        return colors.get(rooms.size() % colors.size());
    }

}
