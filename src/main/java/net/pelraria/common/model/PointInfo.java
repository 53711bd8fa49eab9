package net.pelraria.common.model;

/**
 * Points earned on the device, sent under a source type such as "ALL".
 */
public class PointInfo {

    public int point;
    public String type;

    public PointInfo(int point, String type) {
        this.point = point;
        this.type = type;
    }
}
