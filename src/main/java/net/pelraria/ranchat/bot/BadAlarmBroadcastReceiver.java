/*
 * Receives the alarms set by AlarmScheduler, turns each into a ChatEvent on the EventBus, and, for
 * chat and typing, schedules the next step. The chain runs in this order: a first chat posts a
 * flagged opening message and schedules typing. Typing posts a Type event and schedules a
 * non-first chat. A non-first chat posts a closing message and requests a disconnect alarm.
 * Disconnect posts a Disconnect event and ends the chain. The extras are read back with the same
 * keys AlarmScheduler wrote.
 */
package net.pelraria.ranchat.bot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Random;

import net.pelraria.common.event.ChatEvent;
import net.pelraria.common.event.EventBus;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.RCApplication;

public class BadAlarmBroadcastReceiver extends BroadcastReceiver {

  public static String waitAlarmAction = "com.pelraria.ranchat.alarm.intent.action.WAIT_NOTIFICATION_ALARM";

  @Override public void onReceive(Context context, Intent intent) {
    // Intents without an action, or with any other action, are ignored; the comparison ignores
    // case.
    if (intent.getAction() != null) {
      if (intent.getAction().equalsIgnoreCase(waitAlarmAction)) {
        handleAlarm(intent.getStringExtra(AlarmScheduler.KEY_TYPE),
            intent.getStringExtra(AlarmScheduler.keyFriendId),
            intent.getStringExtra(AlarmScheduler.keyFriendName),
            intent.getStringExtra(AlarmScheduler.keyFriendToken),
            intent.getBooleanExtra(AlarmScheduler.keyIsFirst, false));
      }
    }
  }

  private void handleAlarm(String type, String id, String name, String token, Boolean isFirst) {
    // A switch on a null String throws NullPointerException, so a missing type extra crashes here.
    // Unknown types fall to default and do nothing.
    switch (type) {
      case "typing":
        onTyping(id, name, token);
        break;
      case "chat":
        onChat(id, name, token, isFirst);
        break;
      case "disconnect":
        onDisconnect(id, name, token);
        break;
      default:
        break;
    }
  }

  private void onTyping(String id, String name, String token) {
    EventBus.post(new ChatEvent(ChatEvent.ChatEventType.Type, id, token, name, ""));
    // Always schedules a non-first chat, which moves the chain toward its closing message.
    AlarmScheduler.getInstance().scheduleChatAlarm(id, name, token, false);
  }

  private void onDisconnect(String id, String name, String token) {
    EventBus.post(new ChatEvent(ChatEvent.ChatEventType.Disconnect, id, token, name, ""));
  }

  private void onChat(String id, String name, String token, Boolean isFirst) {
    ChatEvent chatEvent = new ChatEvent(ChatEvent.ChatEventType.Chat, id, token, name,
        pickBotMessage(isFirst));
    // flagged carries isFirst to event listeners, marking the opening message.
    chatEvent.flagged = isFirst;
    EventBus.post(chatEvent);
    if (isFirst) {
      AlarmScheduler.getInstance().scheduleTypingAlarm(id, name, token);
    } else {
      AlarmScheduler.getInstance().scheduleDisconnectAlarm(id, name, token);
    }
  }

  private String pickBotMessage(Boolean isFirst) {
    if (isFirst) {
      return pickFirstChatMessage();
    }
    return pickLastChatMessage();
  }

  /**
   * The array needs at least one entry, because nextInt rejects a bound of zero.
   */
  private String pickLastChatMessage() {
    String[] messages = RCApplication.getInstance().getResources().getStringArray(R.array.bad_last_chat_list);
    return messages[new Random().nextInt(messages.length)];
  }

  /**
   * The array needs at least one entry, because nextInt rejects a bound of zero.
   */
  private String pickFirstChatMessage() {
    String[] messages = RCApplication.getInstance().getResources().getStringArray(R.array.bad_first_chat_list);
    return messages[new Random().nextInt(messages.length)];
  }
}
