/*
 * Lists the user's chat rooms from ChatRoomCache and swaps to an empty placeholder when there are
 * none. It also decides whether a new chat may start. The list is redrawn when the cache finishes
 * loading, on every resume after the first, and on each ItemChangeEvent. The find-new button runs
 * the room-limit check, then the block-count checks, then an optional four-digit code check, and
 * finally opens LoadingActivity. A long press opens a sheet to leave or rename a room. The
 * disconnect presenter is attached in onViewCreated and released in onDestroyView.
 */
package net.pelraria.ranchat.chatroom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.adapter.ChatRoomAdapter;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.cache.ChatRoomCache;
import net.pelraria.common.cache.FriendCache;
import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.databinding.ChatRoomListDialogBinding;
import net.pelraria.common.databinding.RandomCodeDialogBinding;
import net.pelraria.common.event.EventBus;
import net.pelraria.common.event.ItemChangeEvent;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.exception.FindBackPressureException;
import net.pelraria.common.model.BotCheck;
import net.pelraria.common.model.ChatRoom;
import net.pelraria.common.model.Disconnect;
import net.pelraria.common.model.Friend;
import net.pelraria.common.model.Gender;
import net.pelraria.common.model.Properties;
import net.pelraria.common.model.User;
import net.pelraria.common.ui.chat.BaseChatActivity;
import net.pelraria.common.ui.disconnect.DisconnectContract.DisconnectView;
import net.pelraria.common.ui.disconnect.DisconnectPresenterImpl;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.common.util.MessageUtils;
import net.pelraria.common.util.SecureUtils;
import net.pelraria.common.util.StoreUtils;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.RCApplication;
import net.pelraria.ranchat.activity.LoadingActivity;
import net.pelraria.ranchat.activity.ModifyNameActivity;
import net.pelraria.ranchat.databinding.ChatRoomFragmentBinding;

/**
 * The host activity must implement OnRoomSelectedListener, because onActivityCreated casts it
 * without a check and the cast throws ClassCastException otherwise.
 */
public class ChatRoomListFragment extends BindingFragment<ChatRoomFragmentBinding> implements ChatRoomAdapter.Listener, DisconnectView {
	private ChatRoomFragmentBinding binding;

	private ChatRoomAdapter roomAdapter;
	private OnRoomSelectedListener roomSelectedListener;
	private DisconnectPresenterImpl<DisconnectView> presenter;
	private BottomSheetDialog roomMenuDialog;
	private Dialog errorDialog;
	private Dialog randomCodeDialog;

	private List<ChatRoom> chatRooms = new ArrayList<>();

	@Override
	public int getLayoutId() {
		return R.layout.chat_room_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		binding = getBinding();
		presenter = new DisconnectPresenterImpl<>();
		presenter.attachView(this);

		roomAdapter = new ChatRoomAdapter(this, getActivity());
		binding.list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		binding.list.setAdapter(roomAdapter);

		// The first fill of the list comes from this load callback, so it must run after
		// roomAdapter and binding are set above, since refreshRooms uses both.
		ChatRoomCache.getInstance().load(() -> refreshRooms());

    // skip(1) drops the first RESUME after the view is created, so only later returns to the
    // screen refresh the list, which has already been filled by the cache load.
    lifecycle().filter(ChatRoomListFragment::isResumeEvent).skip(1).compose(bindToLifecycle()).subscribe(event -> onLifecycleEvent(event), throwable -> logRoomListError(throwable));

		// throttleFirst keeps only the first tap in each 500 ms window, so a double tap runs
		// checkEligibility once instead of opening two loading screens.
		com.jakewharton.rxbinding.view.RxView
				.clicks(binding.findNewBottom)
				.throttleFirst(500, TimeUnit.MILLISECONDS)
      .subscribe(v -> checkEligibility(v), throwable -> logFindNewClickError(throwable));

    // Events are moved to the main thread because refreshRooms changes view visibility, and
    // bindUntilEvent ends the subscription at DESTROY.
    EventBus.observe(ItemChangeEvent.class).filter(ChatRoomListFragment::isRoomChangeValid).compose(bindUntilEvent(FragmentEvent.DESTROY)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(event -> onChatRoomChanged(event), throwable -> logRoomChangeError(throwable));
	}

  private static Boolean isResumeEvent(FragmentEvent event) {
    return event == FragmentEvent.RESUME;
  }

  void onLifecycleEvent(FragmentEvent event) {
    refreshRooms();
  }

  static void logRoomListError(Throwable error) {
    Crashlytics.logException(new FindBackPressureException(error));
  }

  /**
   * The order of checks matters: a full list stops everything, then blockCount at or above
   * reportInterceptCount blocks. At or above reportAlertCount the caution shows once, otherwise
   * the chat proceeds. For example, with intercept 5, alert 3 and blockCount 4, the first tap
   * shows the caution and the next tap proceeds. A null user skips both block checks.
   */
  void checkEligibility(Void unused) {
    if (!isChatListFull()) {
      User user = AppPreferences.getInstance().getUser();
      if (user != null && user.blockCount >= Properties.getInstance().reportInterceptCount) {
        showBlockDialog();
      } else if (user != null && user.blockCount >= Properties.getInstance().reportAlertCount && !AppPreferences.getInstance().isShowReportAlert()) {
        showReportAlert();
      } else {
        proceedToChat();
      }
    }
  }

  static void logFindNewClickError(Throwable error) {
    Crashlytics.logException(new FindBackPressureClickException(error));
  }

  static Boolean isRoomChangeValid(ItemChangeEvent event) {
    return event != null;
  }

  static void logRoomChangeError(Throwable error) {
    Crashlytics.logException(new FindBackPressureException(error));
  }

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		roomSelectedListener = (OnRoomSelectedListener) getActivity();
	}

	/**
	 * The presenter is released and the open dialogs are dismissed before super tears the view
	 * down, so no dialog outlives its window.
	 */
	@Override
	public void onDestroyView() {
		presenter.unsubscribe();
		presenter.detachView();
		dismissErrorDialog();

		if (roomMenuDialog != null) {
			roomMenuDialog.dismiss();
		}
		if (randomCodeDialog != null) {
			randomCodeDialog.dismiss();
		}

		super.onDestroyView();
	}

  /**
   * Only Insert, Remove and Update redraw the list; any other change type is ignored.
   */
  void onChatRoomChanged(ItemChangeEvent event) {
    switch (event.changeType) {
      case Insert:
      case Remove:
      case Update:
        refreshRooms();
        break;

      default:
        break;
    }
  }

	@Override
	public void onRoomClick(ChatRoom room) {
		if (roomSelectedListener != null) {
			roomSelectedListener.onRoomSelected(room);
		}
	}

	/**
	 * A new sheet is built on each long press and replaces the roomMenuDialog reference. Its
	 * binding is unbound when the sheet is dismissed, which happens after either button is used.
	 */
	@Override
	public void onRoomLongClick(ChatRoom room) {
		roomMenuDialog = new BottomSheetDialog(getActivity());

		ChatRoomListDialogBinding dialogBinding = android.databinding.DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.chat_room_list_dialog, null, false);
		com.jakewharton.rxbinding.view.RxView
				.clicks(dialogBinding.leaveButton)
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
      .subscribe(v -> leaveRoom(room, v), throwable -> logLeaveClickError(throwable));
		com.jakewharton.rxbinding.view.RxView
				.clicks(dialogBinding.renameButton)
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
      .subscribe(v -> openRoomNameEdit(room, v), throwable -> logRenameClickError(throwable));
		dialogBinding.titleText.setText(room.name);
		roomMenuDialog.setContentView(dialogBinding.getRoot());
		roomMenuDialog.setOnDismissListener(di -> unbindMenuSheet(dialogBinding, di));
		roomMenuDialog.show();
	}

  /**
   * The confirm dialog is opened before the sheet is dismissed; the sheet's dismissal then
   * triggers unbindMenuSheet.
   */
  private void leaveRoom(ChatRoom room, Void unused) {
    confirmLeaveRoom(room);
    roomMenuDialog.dismiss();
  }

  static void logLeaveClickError(Throwable error) {
    Crashlytics.logException(new FindBackPressureClickException(error));
  }

  private void openRoomNameEdit(ChatRoom room, Void unused) {
    openModifyName(room);
    roomMenuDialog.dismiss();
  }

  static void logRenameClickError(Throwable error) {
    Crashlytics.logException(new FindBackPressureClickException(error));
  }

  private static void unbindMenuSheet(ChatRoomListDialogBinding dialogBinding, DialogInterface di) {
    dialogBinding.unbind();
  }

	/**
	 * The list counts as full when the cached room count reaches chatListMaxCount: with a maximum
	 * of 10 and 10 rooms it shows the error dialog and returns true. A null user never counts as
	 * full.
	 */
	private boolean isChatListFull() {
		User user = AppPreferences.getInstance().getUser();
		if (user != null && ChatRoomCache.getInstance().getRooms().size() >= user.chatListMaxCount) {
			dismissErrorDialog();
			errorDialog = new AlertDialogs.Builder(getActivity())
					.setIcon(R.drawable.ic_error_outline_white)
					.setMessage(R.string.exceed_max_chat_room_count_msg)
					.setSubMessage(String.format(getString(R.string.max_chat_room_count), user.chatListMaxCount))
					.setPositiveButton(R.string.confirm, null)
					.show();
			return true;
		}
		return false;
	}

	/**
	 * A null or empty room list shows the no-chat placeholder and hides the RecyclerView;
	 * otherwise the reverse.
	 */
	final void refreshRooms() {
		List<ChatRoom> rooms = ChatRoomCache.getInstance().getRooms();
		roomAdapter.setRooms(rooms);

		if (rooms == null || rooms.size() == 0) {
			binding.noChatWrapper.setVisibility(View.VISIBLE);
			binding.list.setVisibility(View.GONE);
		} else {
			binding.noChatWrapper.setVisibility(View.GONE);
			binding.list.setVisibility(View.VISIBLE);
		}
	}

	private void confirmLeaveRoom(ChatRoom room) {
		dismissErrorDialog();
		errorDialog = new AlertDialogs.Builder(getActivity())
				.setTitle(R.string.leave_chat)
				.setMessage(R.string.leave_chat_room_msg)
				.setPositiveButton(R.string.confirm, (di, which) -> leaveRoomConfirmed(room, di, which))
				.setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * A disconnect is sent only when the partner is not a cached friend, the room has a friendId
	 * and it is still chatting. Long.valueOf throws NumberFormatException on a non-numeric id. The
	 * room is deleted from the cache in every case that gets this far.
	 */
	final void leaveRoomConfirmed(ChatRoom room, DialogInterface dialog, int which) {
		Friend friend = FriendCache.getInstance().getFriend(room.friendId);
		String deviceId = DeviceInfo.getDeviceId(RCApplication.getInstance());
		if (friend == null && presenter != null && !TextUtils.isEmpty(room.friendId) && room.isChatting) {
			presenter.disconnect(new Disconnect(Long.valueOf(room.friendId), deviceId, StoreUtils.getVersionCode()));
		}

		ChatRoomCache.getInstance().deleteRoom(room);
	}

	private void dismissErrorDialog() {
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
		}
	}

	/**
	 * The code dialog is due on every randomCodeCount-th chat on a Korean device; with
	 * randomCodeCount 5, counts 5 and 10 qualify and 0 never does.
	 */
	private boolean shouldShowRandomCode() {
		long chatCount = AppPreferences.getInstance().getChatCount();
		return chatCount != 0 && chatCount % Properties.getInstance().randomCodeCount == 0 && DeviceInfo.isKorean();
	}

	private void openModifyName(ChatRoom room) {
		startActivity(ModifyNameActivity.newChatRoomIntent(getActivity(), room));
	}

	private void showBlockDialog() {
		new AlertDialogs.Builder(getActivity())
				.setTitle(R.string.block)
				.setMessage(R.string.chat_block_msg)
				.setPositiveButton(R.string.confirm, null)
				.show();
	}

	private void showReportAlert() {
		AppPreferences.getInstance().setShowReportAlert(true);
		new AlertDialogs.Builder(getActivity())
				.setTitle(R.string.caution)
				.setMessage(R.string.report_alert_msg)
				.setPositiveButton(R.string.confirm, (di, which) -> onCautionConfirmed(di, which))
				.show();
	}

	private void onCautionConfirmed(DialogInterface di, int which) {
		proceedToChat();
	}

	/**
	 * Nothing happens if a code dialog is already showing or the fragment is detached.
	 * nextInt(8999) + 1000 gives a code from 1000 to 9998, so it always has four digits. The
	 * dialog cannot be cancelled, so it only closes through verifyRandomCode.
	 */
	public void showRandomCodeDialog(BaseChatActivity.ActionListener listener) {
		if (randomCodeDialog == null || !randomCodeDialog.isShowing()) {
			if (getActivity() != null) {
				View codeLayout = LayoutInflater.from(getActivity()).inflate(R.layout.random_code_dialog, null);
				final RandomCodeDialogBinding codeBinding = android.databinding.DataBindingUtil.bind(codeLayout);
				final int code = new Random().nextInt(8999) + 1000;
				codeBinding.codeText.setText(String.valueOf(code));

				SecureUtils.disableAccessibility(codeBinding.codeText);

				randomCodeDialog = new AlertDialogs.Builder(getActivity())
						.setIcon(R.drawable.ic_check_white)
						.setCustomView(codeLayout)
						.setCancelable(false)
						.setPositiveButton(R.string.confirm, (di, which) -> verifyRandomCode(codeBinding, code, listener, di, which))
						.show();
			}
		}
	}

	/**
	 * Non-numeric input shows a toast and reports nothing. Trimmed input shorter than 4
	 * characters, such as "123", shows the length toast. A match bumps the chat count, reports a
	 * pass, closes the dialog and runs the listener. A mismatch reports a failure and keeps the
	 * dialog open. "0123" passes the length check but parses to 123, so it never matches.
	 */
	final void verifyRandomCode(RandomCodeDialogBinding codeBinding, int code, BaseChatActivity.ActionListener listener, DialogInterface dialog, int which) {
		int number;
		try {
			number = Integer.parseInt(codeBinding.codeInput.getText().toString().trim());
		} catch (Exception e) {
			MessageUtils.showToastFromResource(R.string.code_not_number);
			return;
		}

		if (codeBinding.codeInput.getText().toString().trim().length() < 4) {
			MessageUtils.showToastFromResource(R.string.code_length_wrong);
		} else if (number == code) {
			AppPreferences.getInstance().setChatCount(AppPreferences.getInstance().getChatCount() + 1);
			sendBotCheck(true);
			dialog.dismiss();
			if (listener != null) {
				listener.onLoaded();
			}
		} else {
			sendBotCheck(false);
			MessageUtils.showToastFromResource(R.string.code_wrong);
		}
	}

	/**
	 * Does nothing without a presenter. A missing user or gender is reported as Gender.Anyone.
	 */
	protected void sendBotCheck(boolean passed) {
		if (presenter != null) {
			User user = AppPreferences.getInstance().getUser();
			Gender gender = (user == null || user.gender == null) ? Gender.Anyone : user.gender;
			presenter.sendBotCheck(this, new BotCheck(gender.getValue(), passed));
		}
	}

	/**
	 * When no code check is due, LoadingActivity opens at once; otherwise it opens only from the
	 * listener after a correct code.
	 */
	private void proceedToChat() {
		if (shouldShowRandomCode()) {
			showRandomCodeDialog(() -> openLoadingScreen());
		} else {
			openLoadingScreen();
		}
	}

	final void openLoadingScreen() {
		startActivity(LoadingActivity.newIntent(getActivity()));
	}

	@Override
	public void onDisconnectChanged(boolean isConnected) {
	}

    /**
     * Implemented by the host activity and called from onRoomClick with the tapped room.
     */
    public interface OnRoomSelectedListener {
        void onRoomSelected(ChatRoom room);
    }
}
