package net.pelraria.common.api;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.util.GsonFactory;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

/**
 * Builds the Retrofit services. Calls run on the io scheduler, so callers only pick the thread
 * that sees the result. Every request carries the app component's user agent (the device id)
 * and, once one is stored, the session token.
 */
public class ApiClient {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(ApiClient::addHeaders)
            .build();

    /**
     * One instance per service interface, made on first use.
     */
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static ApiService getInstance() {
        return create(ApiService.class, BaseApplication.getAppComponent().getApiUrl());
    }

    /**
     * The same service as getInstance().
     */
    public static ApiService getService() {
        return getInstance();
    }

    /**
     * The media type is taken from the file name, e.g. "a.jpg" gives image/jpeg.
     */
    public static MultipartBody.Part createPart(String name, File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }

    static synchronized <S> S create(Class<S> service, String baseUrl) {
        Object instance = services.get(service);
        if (instance == null) {
            instance = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(GsonFactory.getGson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build()
                    .create(service);
            services.put(service, instance);
        }
        return service.cast(instance);
    }

    private static Response addHeaders(Interceptor.Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder()
                .header("User-Agent", BaseApplication.getAppComponent().getUserAgent());
        String token = AppPreferences.getInstance().getToken();
        if (token != null) {
            request.header("Token", token);
        }
        return chain.proceed(request.build());
    }
}
