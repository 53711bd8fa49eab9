package net.pelraria.common.model;

/**
 * An event running on the server, listed in Properties.events.
 */
public class Event {

    public EventType type;

    public enum EventType {Attendance, StarPlus}
}
