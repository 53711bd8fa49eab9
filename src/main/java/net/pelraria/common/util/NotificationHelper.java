/*
 * Shows app notifications and turns push payloads into them. handlePushMessage filters pushes by
 * app state, type and whether the sender is a known room or friend. It then picks the text and
 * goes through showNotificationIfEnabled, which checks the master switch, to showNotification.
 * Every notification uses id 0, so each new one replaces the last and cancelNotification removes
 * it. Sound, vibration and popup priority come from AppPreferences.
 */
package net.pelraria.common.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.Map;

import net.pelraria.common.R;
import net.pelraria.common.BaseApplication;
import net.pelraria.common.cache.ChatRoomCache;
import net.pelraria.common.cache.FriendCache;
import net.pelraria.common.model.ChatRoom;
import net.pelraria.common.model.Friend;
import net.pelraria.common.base.AppPreferences;

public class NotificationHelper {
	public static void cancelNotification() {
		NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(0);
	}

	public static void showNotification(String msg, Intent intent) {

		Context context = BaseApplication.getInstance();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setAutoCancel(true)
				.setOngoing(false)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(msg)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(msg);

		// Request code 0 with FLAG_UPDATE_CURRENT means all notifications share one PendingIntent,
		// whose extras are replaced by the latest intent's.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		if (AppPreferences.getInstance().isNotiPopup()) {
			builder.setPriority(NotificationCompat.PRIORITY_HIGH);
		}

		int defaults = getNotificationDefaults();

		// The sentinel must not reach setDefaults, because -1 equals Notification.DEFAULT_ALL and
		// would turn on lights, sound and vibration.
		if (defaults != -1) {
			builder.setDefaults(defaults);
		}

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(0);
		notificationManager.notify(0, builder.build());
	}

	// Returns -1 when no defaults should be set
	private static int getNotificationDefaults() {
		// Example: sound and vibrate both on give DEFAULT_SOUND | DEFAULT_VIBRATE = 3, vibrate
		// alone gives 2, and neither leaves -1.
		int defaults = -1;
		if (AppPreferences.getInstance().isNotiSound()) {
			defaults = Notification.DEFAULT_SOUND;
		}

		if (AppPreferences.getInstance().isNotiVibrate()) {
			defaults = defaults == -1 ? Notification.DEFAULT_VIBRATE : defaults | Notification.DEFAULT_VIBRATE;
		}

		return defaults;
	}

	public static void handlePushMessage(Map<String, String> data, Intent contentIntent) {
		Context context = BaseApplication.getInstance();

		// Pushes arriving while the app is in the foreground, and pushes without a pushType, show
		// nothing.
		if (BaseApplication.getInstance().getAppState() != BaseApplication.AppState.APP_ON_FG && data.get("pushType") != null) {
			String pushType = data.get("pushType");

			// These four types come from a sender and need a known room or friend; notice, connect
			// and disconnect do not.
			final boolean isChatMessage = pushType.equals("chat")
					|| pushType.equals("image")
					|| pushType.equals("audio")
					|| pushType.equals("video");

			String userId = data.get("userId");
			ChatRoom room = ChatRoomCache.getInstance().getRoomByFriendId(userId);
			Friend friend = FriendCache.getInstance().getFriend(userId);

			// Example: an image push from a userId with no cached room or friend shows nothing. An
			// unknown type passes this check but matches no case, so it also shows nothing.
			if (room != null || friend != null || !isChatMessage) {

				switch (pushType) {
					case "chat":
						// Exceptions while building or posting are swallowed, so a bad chat push
						// never reaches the caller.
						try {
							showNotificationIfEnabled(data.get("message"), contentIntent);
						} catch (Exception ignored) {
						}
						break;

					case "image":
						// Media pushes show a parenthesised label from resources instead of any
						// message content.
						showNotificationIfEnabled("(" + context.getString(R.string.photo) + ")", contentIntent);
						break;

					case "audio":
						showNotificationIfEnabled("(" + context.getString(R.string.voice) + ")", contentIntent);
						break;

					case "video":
						showNotificationIfEnabled("(" + context.getString(R.string.video) + ")", contentIntent);
						break;

					case "notice":
						try {
							showNotificationIfEnabled(data.get("message"), contentIntent);

						} catch (Exception ignored) {
						}
						break;

					case "connect":
						showNotificationIfEnabled(context.getString(R.string.chat_with_new_partner), contentIntent);
						break;

					case "disconnect":
						showNotificationIfEnabled(context.getString(R.string.chat_end), contentIntent);
						break;
				}
			}
		}
	}

	/**
	 * Checks the master notification switch; sound, vibrate and popup settings apply later in
	 * showNotification.
	 */
	public static void showNotificationIfEnabled(String text, Intent contentIntent) {
		if (AppPreferences.getInstance().isNotiEnabled()) {
			NotificationHelper.showNotification(text, contentIntent);
		}
	}
}
