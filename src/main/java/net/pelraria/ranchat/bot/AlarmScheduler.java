/*
 * Schedules the timed steps of a simulated chat partner as wake-up alarms that fire broadcasts to
 * BadAlarmBroadcastReceiver. Each public method puts a type tag ("chat", "typing" or "disconnect")
 * and the partner's id, name and token into intent extras. It then wraps the intent in a
 * PendingIntent whose request code is the id's hash and passes it to scheduleAlarm with a random
 * future wall-clock time. All three methods use the same action, target and request code for one
 * id, and FLAG_UPDATE_CURRENT is set. So a new alarm for that partner replaces the pending one
 * instead of adding a second. The receiver calls back into this singleton to chain the next step.
 */
package net.pelraria.ranchat.bot;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Random;

import net.pelraria.common.BaseApplication;

public class AlarmScheduler {

  private static AlarmScheduler instance;
  public static String KEY_TYPE = "key_type";
  public static String keyFriendId = "key_friend_id";
  public static String keyFriendName = "key_friend_name";
  public static String keyFriendToken = "key_friend_token";
  public static String keyIsFirst = "key_is_first";

  /**
   * Lazily creates the instance under the class lock; the class keeps no per-instance state, so
   * every caller shares the same stateless object.
   */
  public static synchronized AlarmScheduler getInstance() {
    if (instance == null) {
      instance = new AlarmScheduler();
    }
    return instance;
  }

  /**
   * time is absolute milliseconds since the epoch, and RTC_WAKEUP wakes the device for it. API 23+
   * fires even in Doze idle, API 19–22 fires exactly, and older levels use plain set. If the
   * AlarmManager service is null, the alarm is silently dropped.
   */
  private void scheduleAlarm(PendingIntent intent, Long time) {
    AlarmManager am = (AlarmManager) BaseApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
    if (am != null) {
      if (Build.VERSION.SDK_INT >= 23) {
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, intent);
      } else if (Build.VERSION.SDK_INT >= 19) {
        am.setExact(AlarmManager.RTC_WAKEUP, time, intent);
      } else {
        am.set(AlarmManager.RTC_WAKEUP, time, intent);
      }
    }
  }

  /**
   * isFirst picks the delay range in chatTime and travels to the receiver, which uses it to choose
   * an opening or closing message.
   */
  public void scheduleChatAlarm(String id, String name, String token, Boolean isFirst) {
    Intent intent = new Intent(BaseApplication.getInstance(), BadAlarmBroadcastReceiver.class).setAction(
        BadAlarmBroadcastReceiver.waitAlarmAction)
        .putExtra(KEY_TYPE, "chat")
        .putExtra(keyFriendId, id)
        .putExtra(keyFriendName, name)
        .putExtra(keyFriendToken, token)
        .putExtra(keyIsFirst, isFirst);
    // A null id throws here on hashCode. Two ids with equal hashes would overwrite each other's
    // alarm.
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(BaseApplication.getInstance(), id.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
    scheduleAlarm(pendingIntent, chatTime(isFirst));
  }

  public void scheduleTypingAlarm(String id, String name, String token) {
    Intent intent = new Intent(BaseApplication.getInstance(), BadAlarmBroadcastReceiver.class).setAction(
        BadAlarmBroadcastReceiver.waitAlarmAction)
        .putExtra(KEY_TYPE, "typing")
        .putExtra(keyFriendId, id)
        .putExtra(keyFriendName, name)
        .putExtra(keyFriendToken, token);
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(BaseApplication.getInstance(), id.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
    scheduleAlarm(pendingIntent, typingTime());
  }

  public void scheduleDisconnectAlarm(String id, String name, String token) {
    // nextInt(1) always returns 0, so no disconnect alarm is scheduled
    int isDelay = new Random().nextInt(1);
    if (isDelay != 0) {
      Intent intent = new Intent(BaseApplication.getInstance(), BadAlarmBroadcastReceiver.class).setAction(
          BadAlarmBroadcastReceiver.waitAlarmAction)
          .putExtra(KEY_TYPE, "disconnect")
          .putExtra(keyFriendId, id)
          .putExtra(keyFriendName, name)
          .putExtra(keyFriendToken, token);
      PendingIntent pendingIntent =
          PendingIntent.getBroadcast(BaseApplication.getInstance(), id .hashCode(), intent,
              PendingIntent.FLAG_UPDATE_CURRENT);
      scheduleAlarm(pendingIntent, disconnectTime());
    }
  }

  private Long disconnectTime() {
    // nextInt(60) yields 0–59, so the delay is 60,000–119,000 ms; for example 15 gives 75,000 ms.
    Long delay = (new Random().nextInt(60) + 60) * 1000L; // 1분 -  2분 랜덤
    return System.currentTimeMillis() + delay;
  }

  private Long typingTime() {
    Random random = new Random();
    // nextInt(10) yields 0–9, so the typing delay is 5–14 seconds; for example 3 gives 8,000 ms.
    Long delay = (random.nextInt(10) + 5) * 1000L;
    return System.currentTimeMillis() + delay;
  }

  private Long chatTime(Boolean isFirst) {
    Random random = new Random();
    Long delay;
    // isFirst is unboxed here, so a null value throws NullPointerException.
    if (isFirst) {
      // First message after 5–9 seconds.
      delay = (random.nextInt(5) + 5) * 1000L;
    } else {
      // Later message after 10–39 seconds; for example 25 gives 35,000 ms.
      delay = (random.nextInt(30) + 10) * 1000L;
    }
    return System.currentTimeMillis() + delay;
  }
}
