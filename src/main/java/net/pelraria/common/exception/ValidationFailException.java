package net.pelraria.common.exception;

/**
 * Logged when the server did not validate a purchase.
 */
public class ValidationFailException extends RuntimeException {
}
