/*
 * Exposes an event-tracking call whose empty body records nothing.
 */
package net.pelraria.common.util;

public class EventTracker {
	public static void trackEvent(String category, String label) {
	}
}
