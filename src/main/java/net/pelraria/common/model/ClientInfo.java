package net.pelraria.common.model;

/**
 * The app's client type and system language, used to load the properties.
 */
public class ClientInfo {

    public int clientType;
    public String locale;

    public ClientInfo(int clientType, String locale) {
        this.clientType = clientType;
        this.locale = locale;
    }
}
