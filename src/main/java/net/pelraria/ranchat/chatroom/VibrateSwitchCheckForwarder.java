package net.pelraria.ranchat.chatroom;

import android.widget.CompoundButton;

/**
 * Stateless, so one shared instance serves the vibrate switch; the toggle goes straight to
 * SettingFragment.onVibrateToggled.
 */
final class VibrateSwitchCheckForwarder implements CompoundButton.OnCheckedChangeListener {
  private static final net.pelraria.ranchat.chatroom.VibrateSwitchCheckForwarder instance = new net.pelraria.ranchat.chatroom.VibrateSwitchCheckForwarder();

  private VibrateSwitchCheckForwarder() {
  }

  public static CompoundButton.OnCheckedChangeListener getInstance() {
    return net.pelraria.ranchat.chatroom.VibrateSwitchCheckForwarder.instance;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    SettingFragment.onVibrateToggled(button, checked);
  }
}
