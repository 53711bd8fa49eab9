/*
 * Casts each click emission to Void and sends it to the held fragment's openModifyName; create
 * makes a new instance per fragment and keeps that fragment strongly referenced.
 */
package net.pelraria.ranchat.chatroom;

/**
 * Holds the fragment so that each emitted value reaches openModifyName.
 */
final class ModifyNameClickAction implements rx.functions.Action1 {
  private final SettingFragment owner;

  private ModifyNameClickAction(SettingFragment owner) {
    this.owner = owner;
  }

  public static rx.functions.Action1 create(SettingFragment owner) {
    return new net.pelraria.ranchat.chatroom.ModifyNameClickAction(owner);
  }

  @Override
  public void call(Object param) {
    this.owner.openModifyName((java.lang.Void) param);
  }
}
