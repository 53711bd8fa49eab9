package net.pelraria.common.event;

/**
 * Posted when a connect push comes from a friend or from a partner still chatting.
 */
public class ConnectRejectedEvent {
}
