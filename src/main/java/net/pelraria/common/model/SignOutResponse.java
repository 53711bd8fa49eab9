package net.pelraria.common.model;

/**
 * Answer to a sign-out; no field is read.
 */
public class SignOutResponse {
}
