package net.pelraria.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON names are the spellings pushes use ("MALE", "FEMALE"), and getValue() returns the same
 * text for request fields.
 */
public enum Gender {
    @SerializedName("ANYONE") Anyone("ANYONE"),
    @SerializedName("MALE") Male("MALE"),
    @SerializedName("FEMALE") Female("FEMALE");

    private final String value;

    Gender(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
