/*
 * Marker event with no data; observers match it by class alone.
 */
package net.pelraria.common.event;

public class UserUpdatedEvent {
}
