package net.pelraria.common.model;

/**
 * Request body that fetches, or creates, the user. token is null when an account is looked up
 * for rejoining; nickName is null unless one is given.
 */
public class GetUser {

    public String token;
    public String deviceId;
    public String language;
    public String gender;
    public String nickName;
    public int clientType;

    public GetUser(String token, String deviceId, String language, String gender, int clientType) {
        this(token, deviceId, language, gender, null, clientType);
    }

    public GetUser(String token, String deviceId, String language, String gender, String nickName, int clientType) {
        this.token = token;
        this.deviceId = deviceId;
        this.language = language;
        this.gender = gender;
        this.nickName = nickName;
        this.clientType = clientType;
    }
}
