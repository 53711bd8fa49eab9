package net.pelraria.common.model;

import java.util.Map;

/**
 * The data map of one push, as posted on the event bus.
 */
public class RawPushData {

    public Map<String, String> data;

    public RawPushData(Map<String, String> data) {
        this.data = data;
    }
}
