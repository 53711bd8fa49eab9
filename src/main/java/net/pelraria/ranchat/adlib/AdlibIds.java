package net.pelraria.ranchat.adlib;

/**
 * Adlib keys. The real keys are not part of the source, so these are placeholders like the other
 * service keys (PointActivity); the chat screen uses APP_ID, the list and loading screens APP_KEY.
 */
public final class AdlibIds {

    public static final String APP_ID = "YOUR_ADLIB_APP_ID";

    public static final String APP_KEY = "YOUR_ADLIB_APP_KEY";

    private AdlibIds() {
    }
}
