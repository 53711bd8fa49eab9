/*
 * Supplies app-wide settings to the common base application: version 1, two server base URLs that
 * a system property can override, and the device ID as the user agent.
 */
package net.pelraria.ranchat;

import net.pelraria.common.callback.AppComponent;
import net.pelraria.common.util.DeviceInfo;

public class AppConfig implements AppComponent {

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getApiUrl() {
        return System.getProperty("ranchat.server.url", "https://api.chat-backend.example/");
    }

    @Override
    public String getMatchUrl() {
        return System.getProperty("ranchat.server.url", "https://match.chat-backend.example/");
    }

    @Override
    public String getUserAgent() {
        // Reads RCApplication's static instance, which stays null until its onCreate has run.
        return DeviceInfo.getDeviceId(RCApplication.getInstance());
    }

}
