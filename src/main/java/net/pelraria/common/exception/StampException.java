package net.pelraria.common.exception;

/**
 * Logged when the request stamp could not be made.
 */
public class StampException extends RuntimeException {
}
