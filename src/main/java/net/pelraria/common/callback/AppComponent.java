package net.pelraria.common.callback;

/**
 * The app component: the app's version, the server URLs and the user agent (the device id).
 */
public interface AppComponent {
    int getVersion();
    String getApiUrl();
    String getMatchUrl();
    String getUserAgent();
}
