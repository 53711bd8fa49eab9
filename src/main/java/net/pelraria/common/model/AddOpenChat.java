package net.pelraria.common.model;

/**
 * Request body for a new open chat post. profileUrl may be null, and profileId then picks the
 * built-in icon.
 */
public class AddOpenChat {

    public String title;
    public String country;
    public String profileUrl;
    public int profileId;
    public int appVersion;

    public AddOpenChat(String title, String country, String profileUrl, int profileId, int appVersion) {
        this.title = title;
        this.country = country;
        this.profileUrl = profileUrl;
        this.profileId = profileId;
        this.appVersion = appVersion;
    }
}
