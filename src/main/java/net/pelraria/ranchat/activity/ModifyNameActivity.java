/*
 * Edits one name, chosen by a mode in the launch intent: a friend's, a chat room's or the user's
 * own nickname. The friend and chat-room modes carry both the friend and its room where the caches
 * have them, and saving writes the new name to both locally with no server call. Nickname mode
 * rejects two reserved words, then saves through the server and stores the returned user. Every
 * successful save returns RESULT_OK and closes.
 */
package net.pelraria.ranchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import java.util.concurrent.TimeUnit;

import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.base.BaseActivity;
import net.pelraria.common.cache.ChatRoomCache;
import net.pelraria.common.cache.FriendCache;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.model.ChatRoom;
import net.pelraria.common.model.Friend;
import net.pelraria.common.model.User;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.databinding.ActivityModifyNameBinding;
import net.pelraria.ranchat.util.ToastUtils;

import retrofit2.adapter.rxjava.HttpException;

public class ModifyNameActivity extends BaseActivity {

    /**
     * Intent extra keys shared by the three factory methods and onCreate.
     */
    private static String KEY_FRIEND = "key_friend";
    private static String KEY_CHAT_ROOM = "key_chat_room";
    private static String KEY_MODE = "key_mode";
    private ActivityModifyNameBinding binding;
    private Friend friend;
    private ChatRoom chatRoom;
    private NameTarget mode;

    public static Intent newModeIntent(Context context, NameTarget mode) {
        Intent intent = new Intent(context, ModifyNameActivity.class);
        intent.putExtra(KEY_MODE, mode);
        return intent;
    }

    public static Intent newFriendIntent(Context context, Friend friend) {
        Intent intent = new Intent(context, ModifyNameActivity.class);
        intent.putExtra(KEY_FRIEND, friend);
        // The room is looked up by friend id and may be null, in which case only the friend is
        // renamed.
        intent.putExtra(KEY_CHAT_ROOM, ChatRoomCache.getInstance().getRoomByFriendId(friend.id));
        intent.putExtra(KEY_MODE, NameTarget.Friend);
        return intent;
    }

    public static Intent newChatRoomIntent(Context context, ChatRoom chatRoom) {
        Intent intent = new Intent(context, ModifyNameActivity.class);
        // The friend is looked up by the room's friendId and may be null.
        intent.putExtra(KEY_FRIEND, FriendCache.getInstance().getFriend(chatRoom.friendId));
        intent.putExtra(KEY_CHAT_ROOM, chatRoom);
        intent.putExtra(KEY_MODE, NameTarget.ChatRoom);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = android.databinding.DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_modify_name, null, false);
        setContentView(binding.getRoot());

        friend = getIntent().getParcelableExtra(KEY_FRIEND);
        chatRoom = getIntent().getParcelableExtra(KEY_CHAT_ROOM);
        mode = (NameTarget) getIntent().getSerializableExtra(KEY_MODE);
        // Non-Me modes need friend or chatRoom, or there is nothing to rename and the screen
        // closes before any view setup.
        if (mode != NameTarget.Me && friend == null && chatRoom == null) {
            finish();
            return;
        }

        setupToolbar();
        fillName();

        // Only the first tap in 500 ms gets through, so a double tap does not save twice.
        com.jakewharton.rxbinding.view.RxView.clicks(binding.confirm)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onSaveClick, ModifyNameActivity::reportSaveError);
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(binding.editName).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::updateCounter, ModifyNameActivity::reportTextChangeError);
    }

    private void onSaveClick(Void v) {
        // Trimmed first, so a name of only spaces counts as empty and just shows the prompt.
        String name = binding.editName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showResource(R.string.enter_name);
        } else {
            saveName(name);
        }
    }

    static void reportSaveError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    private void updateCounter(CharSequence charSequence) {
        // Shows the current length against 50, so 12 characters read 12/50; it counts the raw
        // text, before trimming.
        binding.limit.setText(charSequence.length() + "/50");
    }

    static void reportTextChangeError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    private void fillName() {
        // Friend mode reads friend, ChatRoom mode reads chatRoom, and Me reads the cached user's
        // nickname.
        switch (mode) {
            case Friend:
                binding.editName.setText(friend.name);
                break;
            case ChatRoom:
                binding.editName.setText(chatRoom.name);
                break;
            case Me:
                User user = AppPreferences.getInstance().getUser();
                binding.editName.setText(user.nickName);
                break;
        }
    }

    private void saveName(String name) {
        if (mode == NameTarget.Me) {
            saveNickName(name);
        } else {
            // Each present object gets the same name and is written back to its cache, so the
            // friend list and room list agree.
            if (chatRoom != null) {
                chatRoom.name = name;
                ChatRoomCache.getInstance().updateRoom(chatRoom);
            }
            if (friend != null) {
                friend.name = name;
                FriendCache.getInstance().updateFriend(friend);
            }
            // Local renames finish at once with RESULT_OK; nothing is sent to the server.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void saveNickName(String name) {
        // The comparison ignores case, so any capitalisation of either reserved word is refused
        // before a request is sent.
        if (name.equalsIgnoreCase("개발자") || name.equalsIgnoreCase("developer")) {
            ToastUtils.showResource(R.string.modify_name_prohibited_word);
            return;
        }

        ApiClient.getInstance().modifyNickName(name)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<User>() {

                    @Override
                    public void onSuccess(User user) {
                        // The server's user replaces the cached one whole, not just its nickname.
                        AppPreferences.getInstance().setUser(user);
                        ModifyNameActivity.this.setResult(Activity.RESULT_OK);
                        ModifyNameActivity.this.finish();
                    }

                    @Override
                    public boolean onClientError(HttpException httpException) {
                        // Client and server errors show a generic message and keep the screen open
                        // for another try.
                        ToastUtils.showResource(R.string.error_message);
                        return super.onClientError(httpException);
                    }

                    @Override
                    public boolean onServerError(HttpException httpException) {
                        ToastUtils.showResource(R.string.error_message);
                        return super.onServerError(httpException);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow only finishes, discarding any edit.
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void onNavigationClick(View v) {
        finish();
    }

    public enum NameTarget {
        Friend,
        ChatRoom,
        Me
    }
}
