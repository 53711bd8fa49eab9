package net.pelraria.common.api;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.model.Disconnect;
import net.pelraria.common.model.SaveMessage;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Message calls of the match server.
 */
public interface MessageApi {

    static MessageApi getInstance() {
        return ApiClient.create(MessageApi.class, BaseApplication.getAppComponent().getMatchUrl());
    }

    /**
     * The first two texts sent in a room.
     */
    @POST("messages")
    Observable<Void> saveMessage(@Body SaveMessage saveMessage);

    /**
     * Ends the chat with the partner, who hears of it by a push.
     */
    @POST("disconnect")
    Observable<Void> disconnect(@Body Disconnect disconnect);
}
