/*
 * Unchecked exception that only wraps another throwable as its cause.
 */
package net.pelraria.common.exception;

public class DAOException extends RuntimeException {
    public DAOException(Throwable e) {
        super(e);
    }
}
