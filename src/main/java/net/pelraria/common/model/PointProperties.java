package net.pelraria.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the prices loaded from the server. Until they are loaded every price is 0.
 */
public class PointProperties {

    private static final PointProperties instance = new PointProperties();

    private List<PointProperty> pointProperties = new ArrayList<>();

    public static PointProperties getInstance() {
        return instance;
    }

    public void setPointPropertiesList(List<PointProperty> pointProperties) {
        this.pointProperties = pointProperties;
    }

    /**
     * Returns null when no property has this status.
     */
    public PointProperty getPointProperty(PointProperty.Status status) {
        List<PointProperty> list = pointProperties;
        if (list != null) {
            for (PointProperty property : list) {
                if (property != null && property.status == status) {
                    return property;
                }
            }
        }
        return null;
    }

    /**
     * Returns 0 when no property has this status.
     */
    public int getPoint(PointProperty.Status status) {
        PointProperty property = getPointProperty(status);
        return property == null ? 0 : property.point;
    }
}
