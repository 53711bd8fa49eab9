package net.pelraria.common.model;

/**
 * The price of one paid action. day is only set for the language passes.
 */
public class PointProperty {

    public Status status;
    public int point;
    public int day;

    public enum Status {SendMessageForNewFriend, ChatReconnect, GenderSelect, LanguageOneDay, LanguageSevenDay}
}
