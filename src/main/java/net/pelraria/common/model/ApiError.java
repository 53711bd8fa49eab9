package net.pelraria.common.model;

/**
 * Error body of a failed call. For a refused rejoin (403) message holds the epoch milliseconds
 * from which rejoining is allowed.
 */
public class ApiError {

    public int code;
    public String message;
}
