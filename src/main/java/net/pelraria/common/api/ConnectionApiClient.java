package net.pelraria.common.api;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.model.Disconnect;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Connection calls of the match server. disconnect is the same call as MessageApi's.
 */
public interface ConnectionApiClient {

    static ConnectionApiClient getInstance() {
        return ApiClient.create(ConnectionApiClient.class, BaseApplication.getAppComponent().getMatchUrl());
    }

    @POST("disconnect")
    Observable<Void> disconnect(@Body Disconnect disconnect);
}
