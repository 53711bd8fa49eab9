package net.pelraria.common.exception;

/**
 * Wraps an error of a click stream so it can be logged; the message is taken from the cause.
 */
public class FindBackPressureClickException extends RuntimeException {
    public FindBackPressureClickException(Throwable e) {
        super(e);
    }
}
