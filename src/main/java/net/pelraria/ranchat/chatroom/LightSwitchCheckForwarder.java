/*
 * Routes each checked-state change of a CompoundButton, with the button and its new state, to the
 * static SettingFragment.onLightToggled. It keeps no state, so the single instance from
 * getInstance can serve any number of buttons.
 */
package net.pelraria.ranchat.chatroom;

import android.widget.CompoundButton;

final class LightSwitchCheckForwarder implements CompoundButton.OnCheckedChangeListener {
  private static final net.pelraria.ranchat.chatroom.LightSwitchCheckForwarder instance = new net.pelraria.ranchat.chatroom.LightSwitchCheckForwarder();

  private LightSwitchCheckForwarder() {
  }

  public static CompoundButton.OnCheckedChangeListener getInstance() {
    return net.pelraria.ranchat.chatroom.LightSwitchCheckForwarder.instance;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    SettingFragment.onLightToggled(button, checked);
  }
}
