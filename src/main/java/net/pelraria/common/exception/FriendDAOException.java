/*
 * Unchecked exception that only wraps another throwable as its cause.
 */
package net.pelraria.common.exception;

public class FriendDAOException extends RuntimeException  {

    public FriendDAOException(Throwable e) {
        super(e);
    }
}
