package net.pelraria.common.event;

/**
 * Posted after new prices are stored in PointProperties.
 */
public class PointsUpdatedEvent {
}
