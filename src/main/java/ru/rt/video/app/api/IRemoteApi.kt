/*
 * Declares the backend's HTTP endpoints for Retrofit. Each method is one request: @Path arguments
 * fill the URL segments, @Query arguments are appended to the URL, and a @Body argument is
 * serialized as the request body. Every call returns an RxJava Single that emits the decoded
 * answer once or fails with the request's error. Several paths are shared by two calls that differ
 * only in HTTP method, such as reminders, bank_cards, favorites and media_positions.
 */
package ru.rt.video.app.api

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.rt.video.app.networkdata.data.AccountSettings
import ru.rt.video.app.networkdata.data.AccountSettingsRequest
import ru.rt.video.app.networkdata.data.ActivateOttTvRequest
import ru.rt.video.app.networkdata.data.AgeLevelList
import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.ContentData
import ru.rt.video.app.networkdata.data.Device
import ru.rt.video.app.networkdata.data.Epg
import ru.rt.video.app.networkdata.data.EpgGenre
import ru.rt.video.app.networkdata.data.LoginRequest
import ru.rt.video.app.networkdata.data.MediaItem
import ru.rt.video.app.networkdata.data.MediaItemFullInfo
import ru.rt.video.app.networkdata.data.MediaPosition
import ru.rt.video.app.networkdata.data.PasswordRequest
import ru.rt.video.app.networkdata.data.PinCodeRequest
import ru.rt.video.app.networkdata.data.ProfileListResponse
import ru.rt.video.app.networkdata.data.ProfilePatch
import ru.rt.video.app.networkdata.data.Purchase
import ru.rt.video.app.networkdata.data.RawMenuResponse
import ru.rt.video.app.networkdata.data.SeasonList
import ru.rt.video.app.networkdata.data.SendCodeResponse
import ru.rt.video.app.networkdata.data.SendEmailRequest
import ru.rt.video.app.networkdata.data.SendSmsRequest
import ru.rt.video.app.networkdata.data.ServerResponse
import ru.rt.video.app.networkdata.data.ServiceTabWithMediaView
import ru.rt.video.app.networkdata.data.SessionResponse
import ru.rt.video.app.networkdata.data.SystemInfo
import ru.rt.video.app.networkdata.data.ValidateCodeRequest
import ru.rt.video.app.networkdata.data.auth.CheckLoginRequest
import ru.rt.video.app.networkdata.data.auth.CheckLoginResponse
import ru.rt.video.app.networkdata.data.mediaview.MediaView
import ru.rt.video.app.payment.api.data.AccountSummary
import ru.rt.video.app.payment.api.data.GetBankCardsResponse
import ru.rt.video.app.payment.api.data.InputCardData

/** The backend's REST API. */
interface IRemoteApi {
    /**
     * The response's currentProfileId marks the active profile among the listed ones;
     * ProfileListResponse.getCurrentProfile looks it up.
     */
    @GET("profiles")
    fun getProfiles(): Single<ProfileListResponse>

    /**
     * The patch's null fields mean no change. The reply is a ServerResponse rather than the
     * updated profile, so Profile.applyPatch is how the local copy takes over the new values.
     */
    @PATCH("profiles/{id}")
    fun patchProfile(@Path("id") profileId: Int, @Body profilePatch: ProfilePatch): Single<ServerResponse>

    @GET("account/settings")
    fun getAccountSettings(): Single<AccountSettings>

    /**
     * ApiErrorInterceptor sends only the session id held in MainPreferences, so later calls carry
     * this session only after it has been stored there.
     */
    @POST("auth/login")
    fun login(@Body request: LoginRequest): Single<SessionResponse>

    /**
     * Returns only ids, not full reminder objects.
     */
    @GET("reminders")
    fun getReminders(): Single<List<Int>>

    @GET("system_info")
    fun getSystemInfo(): Single<SystemInfo>

    /**
     * A POST with no body; the session goes only in the header that the interceptor adds.
     */
    @POST("session/refresh")
    fun refreshSession(): Single<SessionResponse>

    @GET("account/summary")
    fun getAccountSummary(): Single<AccountSummary>

    @GET("bank_cards")
    fun getBankCards(): Single<GetBankCardsResponse>

    @POST("bank_cards")
    fun addBankCard(@Body cardData: InputCardData): Single<ServerResponse>

    @GET("purchases")
    fun getPurchases(): Single<List<Purchase>>

    /**
     * The type is a path segment; MediaPositionsInteractor passes the lowercased ContentType name,
     * so MEDIA_ITEM becomes media_item.
     */
    @DELETE("media_positions/{type}/{id}")
    fun deleteMediaPosition(@Path("type") contentType: String, @Path("id") id: Int): Single<ServerResponse>

    @POST("ott_tv/activate")
    fun activateOttTv(@Body request: ActivateOttTvRequest): Single<ServerResponse>

    @POST("support/diagnostics")
    fun sendDiagnosticInfo(
        @Body systemInfo: SystemInfo,
        @Query("device_uid") deviceUid: String?,
        @Query("login") login: String?
    ): Single<Response<Void>>

    @POST("auth/sms/send")
    fun sendSmsCode(@Body request: SendSmsRequest): Single<SendCodeResponse>

    @POST("auth/email/send")
    fun sendEmailCode(@Body request: SendEmailRequest): Single<SendCodeResponse>

    @POST("auth/login/check")
    fun checkLogin(@Body request: CheckLoginRequest): Single<CheckLoginResponse>

    /**
     * Takes the same ValidateCodeRequest as validateEmailCode; only the path separates SMS from
     * email.
     */
    @POST("auth/sms/validate")
    fun validateSmsCode(@Body request: ValidateCodeRequest): Single<ServerResponse>

    @POST("auth/email/validate")
    fun validateEmailCode(@Body request: ValidateCodeRequest): Single<ServerResponse>

    @POST("account/password/validate")
    fun validatePassword(@Body request: PasswordRequest): Single<ServerResponse>

    /**
     * All five account calls from here down take an AccountSettingsRequest with only the fields
     * that change needs set.
     */
    @POST("account/email")
    fun updateEmail(@Body request: AccountSettingsRequest): Single<ServerResponse>

    /**
     * Removal is a POST to its own path carrying a body, not a DELETE.
     */
    @POST("account/email/delete")
    fun deleteEmail(@Body request: AccountSettingsRequest): Single<ServerResponse>

    @POST("account/phone")
    fun updatePhone(@Body request: AccountSettingsRequest): Single<ServerResponse>

    @POST("account/password")
    fun changePassword(@Body request: AccountSettingsRequest): Single<ServerResponse>

    @POST("account/password/reset")
    fun resetPassword(@Body request: AccountSettingsRequest): Single<ServerResponse>

    @GET("media_items/{id}")
    fun getMediaItemFullInfo(@Path("id") mediaItemId: Int): Single<MediaItemFullInfo>

    @GET("media_items/{id}/seasons")
    fun getSeasons(@Path("id") mediaItemId: Int): Single<SeasonList>

    @GET("channels/{id}")
    fun getChannel(@Path("id") channelId: Int): Single<Channel>

    /**
     * Retrofit URL-encodes the query value into query=...
     */
    @GET("channels/search")
    fun searchChannels(@Query("query") query: String): Single<List<Channel>>

    /**
     * validatePinCode and changePinCode send the same PinCodeRequest body to the profile's path
     * and differ only in the last segment.
     */
    @POST("profiles/{id}/pin/validate")
    fun validatePinCode(@Path("id") profileId: Int, @Body request: PinCodeRequest): Single<ServerResponse>

    @GET("age_levels")
    fun getAgeLevels(): Single<AgeLevelList>

    @POST("profiles/{id}/pin")
    fun changePinCode(@Path("id") profileId: Int, @Body request: PinCodeRequest): Single<ServerResponse>

    /**
     * Adding and removing a favourite use one path, told apart only by POST and DELETE.
     */
    @POST("favorites/{type}/{id}")
    fun addToFavorites(@Path("type") contentType: String, @Path("id") contentId: Int): Single<ServerResponse>

    @DELETE("favorites/{type}/{id}")
    fun removeFromFavorites(
        @Path("type") contentType: String,
        @Path("id") contentId: Int
    ): Single<ServerResponse>

    /**
     * Unlike favourites, the content goes in the body, and the answer is decoded as ContentData
     * instead of ServerResponse.
     */
    @POST("reminders")
    fun addToReminders(@Body contentData: ContentData): Single<ContentData>

    @DELETE("reminders/{type}/{id}")
    fun removeFromReminders(
        @Path("type") contentType: String,
        @Path("id") contentId: Int
    ): Single<ServerResponse>

    @GET("channels")
    fun getChannels(): Single<List<Channel>>

    @GET("channels/{id}/epgs")
    fun getChannelEpgs(@Path("id") channelId: Int): Single<List<Epg>>

    @GET("epg_genres")
    fun getEpgGenres(): Single<List<EpgGenre>>

    /**
     * All four filters are optional and null ones are omitted, so getMediaItems(3, null, null,
     * null) requests media_items?category_id=3.
     */
    @GET("media_items")
    fun getMediaItems(
        @Query("category_id") categoryId: Int?,
        @Query("collection_id") collectionId: Int?,
        @Query("genre_id") genreId: Int?,
        @Query("filter_id") filterId: Int?
    ): Single<List<MediaItem>>

    @GET("menu")
    fun getMenu(): Single<RawMenuResponse>

    @GET("devices")
    fun getDevices(): Single<List<Device>>

    @GET("service_tabs")
    fun getServiceTabs(): Single<List<ServiceTabWithMediaView>>

    /**
     * The id is a purchase option's id, not the content's, and the POST has no body.
     */
    @POST("purchases/{id}")
    fun buy(@Path("id") purchaseOptionId: Int): Single<ServerResponse>

    @GET("media_views/{id}")
    fun getMediaView(@Path("id") mediaViewId: Int): Single<MediaView>

    @GET("media_positions")
    fun getMediaPositions(): Single<List<MediaPosition>>
}
