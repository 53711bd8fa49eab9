package net.pelraria.common.event;

/**
 * Has no fields; signals that joining the matching queue has finished.
 */
public class JoinEvent {
}
