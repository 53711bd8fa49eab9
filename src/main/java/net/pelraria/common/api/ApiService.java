/*
 * Declares the API server's calls for Retrofit, which ApiClient turns into one cached
 * implementation bound to the app component's API URL. Nothing is sent until an Observable is
 * subscribed. The request then runs on the io scheduler, and its answer is converted with the
 * app's Gson. A @Body object goes out as JSON, @Field values need @FormUrlEncoded and go as a form
 * body, and @Query and @Path values are written into the URL.
 */
package net.pelraria.common.api;

import java.util.List;

import net.pelraria.common.model.AddOpenChat;
import net.pelraria.common.model.AttendanceEvent;
import net.pelraria.common.model.BotCheck;
import net.pelraria.common.model.Chat;
import net.pelraria.common.model.CountryPurchaseResponse;
import net.pelraria.common.model.CountryResponse;
import net.pelraria.common.model.FriendRequest;
import net.pelraria.common.model.GetUser;
import net.pelraria.common.model.OpenChat;
import net.pelraria.common.model.PointInfo;
import net.pelraria.common.model.PointProperty;
import net.pelraria.common.model.PointValidationResponse;
import net.pelraria.common.model.Product;
import net.pelraria.common.model.Properties;
import net.pelraria.common.model.Report;
import net.pelraria.common.model.ReportMacro;
import net.pelraria.common.model.SavePointResponse;
import net.pelraria.common.model.SecureResponse;
import net.pelraria.common.model.SignOutResponse;
import net.pelraria.common.model.Typing;
import net.pelraria.common.model.User;
import net.pelraria.common.model.UserInfo;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The API server's calls, reached through ApiClient.getInstance() or getService(). The caller is
 * named by the headers ApiClient adds. Void calls answer with an empty body.
 */
public interface ApiService {

    // user

    /**
     * Joins, or logs in again; a given token becomes the user's push token.
     */
    @POST("user")
    Observable<User> getUser(@Body GetUser getUser);

    /**
     * A bodiless GET on the same path as the POST overload above; Java tells the two apart by
     * their parameters, Retrofit by the method annotation.
     */
    @GET("user")
    Observable<User> getUser();

    @FormUrlEncoded
    @PUT("user/nickname")
    Observable<User> modifyNickName(@Field("nick_name") String nickName);

    /**
     * The boolean is written into the form as the text true or false.
     */
    @FormUrlEncoded
    @PUT("user/exposure")
    Observable<Void> sendSearchExposure(@Field("exposure") boolean exposure);

    /**
     * Both values go as form fields, the int as its decimal digits, so type 2 gives type=2.
     */
    @FormUrlEncoded
    @POST("user/sign-out")
    Observable<SignOutResponse> signOut(@Field("type") int type, @Field("reason") String reason);

    @GET("user/secure-key")
    Observable<SecureResponse> getSecureKey();

    /**
     * Serialized to a JSON body by the Gson that ApiClient hands the converter.
     */
    @POST("user/bot-check")
    Observable<Void> sendBotCheck(@Body BotCheck botCheck);

    // app settings

    @GET("properties")
    Observable<Properties> getProperties(@Query("client_type") int clientType, @Query("locale") String locale);

    @GET("countries")
    Observable<CountryResponse> getCountryList();

    @FormUrlEncoded
    @POST("attendance")
    Observable<AttendanceEvent> getAttendance(@Field("time_zone") String timeZoneId);

    /**
     * The id replaces {id} in the path, so bannerId 42 posts to banners/42/click.
     */
    @POST("banners/{id}/click")
    Observable<Void> clickAd(@Path("id") long bannerId);

    // points

    @GET("point/properties")
    Observable<List<PointProperty>> getPointProperties();

    /**
     * The amount goes as the form field point, so 30 gives point=30.
     */
    @FormUrlEncoded
    @POST("point/consume")
    Observable<Void> consumePoint(@Field("point") int point);

    /**
     * Unlike consumePoint, the whole PointInfo is sent as a JSON body rather than one form field.
     */
    @POST("point")
    Observable<SavePointResponse> sendPointInfo(@Body PointInfo pointInfo);

    /**
     * All five purchase values go in one form body; purchaseTime is a long, so it is sent as its
     * full decimal digits.
     */
    @FormUrlEncoded
    @POST("point/validation")
    Observable<PointValidationResponse> getPointValidation(@Field("package_name") String packageName,
                                                           @Field("product_id") String productId,
                                                           @Field("purchase_token") String purchaseToken,
                                                           @Field("order_id") String orderId,
                                                           @Field("purchase_time") long purchaseTime);

    @GET("products")
    Observable<List<Product>> getProductList();

    /**
     * Each element of the answered JSON array is read as an Integer.
     */
    @GET("products/star-plus")
    Observable<List<Integer>> getStarPlus();

    /**
     * durationMillis is the pass's days in milliseconds; the price is the pass's point property.
     */
    @FormUrlEncoded
    @POST("languages/purchase")
    Observable<CountryPurchaseResponse> purchaseLanguage(@Field("duration") long durationMillis);

    // matching

    @POST("match/connect")
    Observable<Void> connect(@Body UserInfo userInfo);

    @POST("match/leave")
    Observable<Void> leave(@Body UserInfo userInfo);

    // chat; the partner hears of each call by a push

    @POST("chat")
    Observable<Void> sendChat(@Body Chat chat);

    @POST("chat/typing")
    Observable<Void> typing(@Body Typing typing);

    /**
     * The user_id, token and stamp values ride in the query string, not in the multipart body,
     * whose only part is the image, such as one built by ApiClient.createPart with the file's name
     * and guessed media type.
     */
    @Multipart
    @POST("chat/image")
    Observable<Void> sendImage(@Query("user_id") String userId, @Query("token") String token,
                               @Query("stamp") String stamp, @Part MultipartBody.Part image);

    /**
     * Same shape as sendImage, with the recording as the single part.
     */
    @Multipart
    @POST("chat/voice")
    Observable<Void> sendVoice(@Query("user_id") String userId, @Query("token") String token,
                               @Query("stamp") String stamp, @Part MultipartBody.Part audio);

    /**
     * Two parts are sent in parameter order, the video first and the thumbnail second.
     */
    @Multipart
    @POST("chat/video")
    Observable<Void> sendVideo(@Query("user_id") String userId, @Query("token") String token,
                               @Query("stamp") String stamp, @Part MultipartBody.Part video,
                               @Part MultipartBody.Part thumbnail);

    /**
     * Both values are posted together as form fields.
     */
    @FormUrlEncoded
    @POST("chat/reconnect")
    Observable<Void> reconnectPartner(@Field("user_id") String userId, @Field("message") String message);

    // reports

    @POST("report/partner")
    Observable<Void> reportPartner(@Body Report report);

    @POST("report/macro")
    Observable<Void> reportMacro(@Body ReportMacro reportMacro);

    /**
     * Only the message text is posted, as the field message.
     */
    @FormUrlEncoded
    @POST("report/first-message")
    Observable<Void> reportFirstMessage(@Field("message") String message);

    // friends

    @GET("friends")
    Observable<List<FriendRequest>> getFriendList();

    @FormUrlEncoded
    @POST("friends/request")
    Observable<Void> requestFriend(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("friends/accept")
    Observable<Void> acceptFriend(@Field("user_id") String userId);

    /**
     * The friend's id is put into the path, so it is URL-encoded as a path segment.
     */
    @DELETE("friends/{user_id}")
    Observable<Void> deleteFriend(@Path("user_id") String friendUserId);

    // find friend

    /**
     * startTime is the lastAccessAt of the last user listed, or now for the first page.
     */
    @GET("users/search")
    Observable<List<User>> searchUser(@Query("keyword") String keyword, @Query("start_time") long startTime);

    /**
     * Same form fields as reconnectPartner and sendMessageByOpenChat, posted to users/message
     * instead.
     */
    @FormUrlEncoded
    @POST("users/message")
    Observable<Void> sendMessageByFindFriend(@Field("user_id") String userId, @Field("message") String message);

    // open chat

    /**
     * Long.MAX_VALUE asks for the first page.
     */
    @GET("open-chats")
    Observable<List<OpenChat>> getOpenChatList(@Query("last_open_chat_id") long lastOpenChatId,
                                               @Query("language") String language);

    /**
     * The answer is the created OpenChat, read from JSON by Gson.
     */
    @POST("open-chats")
    Observable<OpenChat> createOpenChat(@Body AddOpenChat addOpenChat);

    @DELETE("open-chats/{id}")
    Observable<Void> deleteOpenChat(@Path("id") long openChatId);

    /**
     * Mixes a path value with three form fields: the id goes in the URL, and user_id, report_type
     * and report_reason go in the body.
     */
    @FormUrlEncoded
    @POST("open-chats/{id}/report")
    Observable<Void> reportOpenChat(@Path("id") long openChatId, @Field("user_id") String userId,
                                    @Field("report_type") int reportType, @Field("report_reason") String reportReason);

    @FormUrlEncoded
    @POST("open-chats/message")
    Observable<Void> sendMessageByOpenChat(@Field("user_id") String userId, @Field("message") String message);
}
