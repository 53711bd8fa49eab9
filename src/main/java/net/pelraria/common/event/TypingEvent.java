/*
 * Marker event with no data, posted by PushHandler for each typing push.
 */
package net.pelraria.common.event;

public class TypingEvent {
}
