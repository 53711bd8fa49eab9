package net.pelraria.common.model;

/**
 * Request body to join or leave matching. gender is the user's own, partnerGender the one wanted.
 */
public class UserInfo {

    public String deviceId;
    public int platform;
    public int versionCode;
    public String language;
    public Gender gender;
    public Gender partnerGender;

    public UserInfo(String deviceId, int platform, int versionCode, String language, Gender gender, Gender partnerGender) {
        this.deviceId = deviceId;
        this.platform = platform;
        this.versionCode = versionCode;
        this.language = language;
        this.gender = gender;
        this.partnerGender = partnerGender;
    }
}
