package net.pelraria.common.exception;

/**
 * Logged as a marker when the server validated a purchase.
 */
public class ValidationSuccessException extends RuntimeException {
}
