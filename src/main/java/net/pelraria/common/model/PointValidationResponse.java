package net.pelraria.common.model;

/**
 * point is the user's new balance after the call.
 */
public class PointValidationResponse {

    public int point;
}
