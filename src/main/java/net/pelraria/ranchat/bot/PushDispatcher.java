/*
 * Turns ChatEvents into push-style string maps and posts each as RawPushData on the EventBus. When
 * the app is not in the foreground, it also shows a system notification. The Connect case invents
 * a partner: an id from the current time, a nickname from a resource array and a random
 * 60-character token. It then starts the alarm chain with a first chat. The other event types copy
 * userId, nickName and token from the event. All maps share the keys "userId", "nickName",
 * "meToken" and "pushType", and notifyIfBackground reads them back by those names.
 */
package net.pelraria.ranchat.bot;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.event.ChatEvent;
import net.pelraria.common.event.EventBus;
import net.pelraria.common.model.RawPushData;
import net.pelraria.common.util.NotificationHelper;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.RCApplication;
import net.pelraria.ranchat.activity.ListActivity;

public class PushDispatcher {

  private static PushDispatcher instance;

  public static synchronized PushDispatcher getInstance() {
    if (instance == null) {
      instance = new PushDispatcher();
    }
    return instance;
  }

  public void dispatch(ChatEvent event) {
    switch (event.type) {
      case Connect:
        sendConnectPush();
        break;
      case Disconnect:
        sendDisconnectPush(event);
        break;
      case Chat:
        sendChatPush(event);
        break;
      case Type:
        sendTypingPush(event);
        break;
      default:
        break;
    }
  }

  private void sendTypingPush(ChatEvent event) {
    Map<String, String> map = new HashMap<>();
    map.put("userId", event.userId);
    map.put("nickName", event.nickName);
    map.put("meToken", event.token);
    map.put("pushType", "typing");

    sendPush(map);
  }

  private void sendConnectPush() {
    // The id is a millisecond timestamp. Two connects in the same millisecond get the same id and
    // so share one alarm slot in AlarmScheduler.
    String id = String.valueOf(System.currentTimeMillis());
    String name = pickNickName();
    String token = randomToken();
    Map<String, String> map = new HashMap<>();
    map.put("gender", "MALE");
    map.put("userId", id);
    map.put("nickName", name);
    map.put("meToken", token);
    map.put("pushType", "connect");

    sendPush(map);

    // Runs only after the connect push has been posted, so the first chat alarm always follows the
    // connect data.
    AlarmScheduler.getInstance().scheduleChatAlarm(id, name, token, true);
  }

  private void sendChatPush(ChatEvent event) {
    Map<String, String> map = new HashMap<>();
    map.put("gender", "MALE");
    map.put("userId", event.userId);
    map.put("nickName", event.nickName);
    map.put("meToken", event.token);
    map.put("message", event.message);
    map.put("pushType", "chat");

    sendPush(map);
  }

  private void sendDisconnectPush(ChatEvent event) {
    Map<String, String> map = new HashMap<>();
    map.put("userId", event.userId);
    map.put("nickName", event.nickName);
    map.put("meToken", event.token);
    map.put("pushType", "disconnect");

    sendPush(map);
  }

  private void sendPush(Map<String, String> map) {
    EventBus.post(new RawPushData(map));
    notifyIfBackground(map);
  }

  private void notifyIfBackground(Map<String, String> map) {
    // Any app state other than APP_ON_FG counts as background.
    if (RCApplication.getInstance().getAppState() != BaseApplication.AppState.APP_ON_FG) {
      String type = map.get("pushType");
      String userId = map.get("userId");
      // A map without "pushType" makes this switch throw. Typing maps fall to default, so they
      // never notify. Only the chat case swallows exceptions from posting.
      switch (type) {
        case "chat":
          try {
            postNotification(map.get("message"), userId);
          } catch (Exception e) {
            // do nothing
          }
          break;
        case "connect":
          postNotification(
              RCApplication.getInstance().getString(R.string.chat_with_new_partner),
              userId);
          break;
        case "disconnect":
          postNotification(RCApplication.getInstance().getString(R.string.chat_end), userId);
          break;
        case "video":
          postNotification("(" + RCApplication.getInstance().getString(R.string.video) + ")", userId);
          break;
        case "audio":
          postNotification("(" + RCApplication.getInstance().getString(R.string.voice) + ")", userId);
          break;
        case "image":
          postNotification("(" + RCApplication.getInstance().getString(R.string.photo) + ")", userId);
          break;
        default:
          break;
      }
    }
  }

  private void postNotification(String text, String userId) {
    // Nothing is shown when the user has disabled notifications in AppPreferences.
    if (AppPreferences.getInstance().isNotiEnabled()) {
      NotificationHelper.showNotification(text,
          ListActivity.createIntent(userId));
    }
  }

  /**
   * The array needs at least one entry, because nextInt rejects a bound of zero.
   */
  private String pickNickName() {
    String[] names = RCApplication.getInstance().getResources().getStringArray(R.array.bad_nick_name_list);
    return names[new Random().nextInt(names.length)];
  }

  private static String randomToken() {
    Random rand = new Random();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < 60; ++i) {
      // nextInt(96) gives 0–95, so each character is in the range 32–127; for example 33 gives 65,
      // the letter 'A'.
      sb.append((char) (rand.nextInt(96) + 32));
    }
    return sb.toString();
  }
}
