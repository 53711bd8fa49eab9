package net.pelraria.common.exception;

/**
 * Signals that no push token is available yet.
 */
public class TokenNullException extends RuntimeException {
}
