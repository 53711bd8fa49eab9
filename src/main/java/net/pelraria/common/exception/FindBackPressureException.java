package net.pelraria.common.exception;

/**
 * Wraps an error of an event or lifecycle stream so it can be logged; the message is taken
 * from the cause.
 */
public class FindBackPressureException extends RuntimeException {
    public FindBackPressureException(Throwable e) {
        super(e);
    }
}
