package net.pelraria.common.constant;

/**
 * Platform code sent in requests; GetUser sends the same code as the literal 1.
 */
public enum ClientPlatform {
    Android(1);

    private final int value;

    ClientPlatform(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
