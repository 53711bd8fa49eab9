package net.pelraria.common.model;

/**
 * key is the session's encryption key.
 */
public class SecureResponse {

    public String key;
}
