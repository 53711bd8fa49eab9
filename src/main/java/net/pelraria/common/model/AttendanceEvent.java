package net.pelraria.common.model;

/**
 * Answer to the attendance call; totalPoint is the new point balance.
 */
public class AttendanceEvent {

    public int attendDay;
    public int attendPoint;
    public int totalPoint;
}
