package net.pelraria.common.exception;

/**
 * Logged in place of a MissingBackpressureException, without its cause.
 */
public class BackpressureException extends RuntimeException {
}
