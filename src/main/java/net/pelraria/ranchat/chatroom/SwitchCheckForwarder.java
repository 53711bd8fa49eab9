package net.pelraria.ranchat.chatroom;

import android.widget.CompoundButton;

/**
 * Stateless, so one shared instance serves every switch; the toggle goes straight to
 * SettingFragment.onVibrateToggled.
 */
final class SwitchCheckForwarder implements CompoundButton.OnCheckedChangeListener {
  private static final net.pelraria.ranchat.chatroom.SwitchCheckForwarder instance = new net.pelraria.ranchat.chatroom.SwitchCheckForwarder();

  private SwitchCheckForwarder() {
  }

  public static CompoundButton.OnCheckedChangeListener getInstance() {
    return net.pelraria.ranchat.chatroom.SwitchCheckForwarder.instance;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean flag) {
    SettingFragment.onVibrateToggled(button, flag);
  }
}
