package ru.rt.video.app.api

import io.reactivex.Single
import ru.rt.video.app.networkdata.data.AccountSettings
import ru.rt.video.app.networkdata.data.LoginRequest
import ru.rt.video.app.networkdata.data.SessionResponse
import ru.rt.video.app.networkdata.data.ProfileListResponse
import ru.rt.video.app.networkdata.data.ProfilePatch
import ru.rt.video.app.networkdata.data.ServerResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PATCH
import retrofit2.http.Path
import ru.rt.video.app.payment.api.data.*

/** The backend's REST API. */
interface IRemoteApi {
    @GET("profiles")
    fun getProfiles(): Single<ProfileListResponse>

    @PATCH("profiles/{id}")
    fun patchProfile(@Path("id") profileId: Int, @Body profilePatch: ProfilePatch): Single<ServerResponse>

    @GET("account/settings")
    fun getAccountSettings(): Single<AccountSettings>

    @POST("auth/login")
    fun login(@Body request: LoginRequest): Single<SessionResponse>

    @GET("reminders")
    fun getReminders(): Single<List<Int>>
    @GET("system_info") fun getSystemInfo(): Single<ru.rt.video.app.networkdata.data.SystemInfo>
    @POST("session/refresh") fun refreshSession(): Single<ru.rt.video.app.networkdata.data.SessionResponse>
    @GET("account/summary") fun getAccountSummary(): Single<ru.rt.video.app.payment.api.data.AccountSummary>
    @GET("bank_cards") fun getBankCards(): Single<GetBankCardsResponse>
    @POST("bank_cards") fun addBankCard(@Body cardData: InputCardData): Single<ServerResponse>
    @GET("purchases") fun getPurchases(): Single<List<ru.rt.video.app.networkdata.data.Purchase>>
    @DELETE("media_positions/{type}/{id}") fun deleteMediaPosition(@Path("type") contentType: String, @Path("id") id: Int): Single<ServerResponse>
    @POST("ott_tv/activate") fun activateOttTv(@Body request: ru.rt.video.app.networkdata.data.ActivateOttTvRequest): Single<ServerResponse>
    @POST("support/diagnostics") fun sendDiagnosticInfo(@Body systemInfo: ru.rt.video.app.networkdata.data.SystemInfo, @retrofit2.http.Query("device_uid") deviceUid: String?, @retrofit2.http.Query("login") login: String?): Single<retrofit2.Response<Void>>
    @POST("auth/sms/send") fun sendSmsCode(@Body request: ru.rt.video.app.networkdata.data.SendSmsRequest): Single<ru.rt.video.app.networkdata.data.SendCodeResponse>
    @POST("auth/email/send") fun sendEmailCode(@Body request: ru.rt.video.app.networkdata.data.SendEmailRequest): Single<ru.rt.video.app.networkdata.data.SendCodeResponse>
    @POST("auth/login/check") fun checkLogin(@Body request: ru.rt.video.app.networkdata.data.auth.CheckLoginRequest): Single<ru.rt.video.app.networkdata.data.auth.CheckLoginResponse>
    @POST("auth/sms/validate") fun validateSmsCode(@Body request: ru.rt.video.app.networkdata.data.ValidateCodeRequest): Single<ServerResponse>
    @POST("auth/email/validate") fun validateEmailCode(@Body request: ru.rt.video.app.networkdata.data.ValidateCodeRequest): Single<ServerResponse>
    @POST("account/password/validate") fun validatePassword(@Body request: ru.rt.video.app.networkdata.data.PasswordRequest): Single<ServerResponse>
    @POST("account/email") fun updateEmail(@Body request: ru.rt.video.app.networkdata.data.AccountSettingsRequest): Single<ServerResponse>
    @POST("account/email/delete") fun deleteEmail(@Body request: ru.rt.video.app.networkdata.data.AccountSettingsRequest): Single<ServerResponse>
    @POST("account/phone") fun updatePhone(@Body request: ru.rt.video.app.networkdata.data.AccountSettingsRequest): Single<ServerResponse>
    @POST("account/password") fun changePassword(@Body request: ru.rt.video.app.networkdata.data.AccountSettingsRequest): Single<ServerResponse>
    @POST("account/password/reset") fun resetPassword(@Body request: ru.rt.video.app.networkdata.data.AccountSettingsRequest): Single<ServerResponse>
    @GET("media_items/{id}") fun getMediaItemFullInfo(@Path("id") mediaItemId: Int): Single<ru.rt.video.app.networkdata.data.MediaItemFullInfo>
    @GET("media_items/{id}/seasons") fun getSeasons(@Path("id") mediaItemId: Int): Single<ru.rt.video.app.networkdata.data.SeasonList>
    @GET("channels/{id}") fun getChannel(@Path("id") channelId: Int): Single<ru.rt.video.app.networkdata.data.Channel>
    @GET("channels/search") fun searchChannels(@retrofit2.http.Query("query") query: String): Single<List<ru.rt.video.app.networkdata.data.Channel>>
    @POST("profiles/{id}/pin/validate") fun validatePinCode(@Path("id") profileId: Int, @Body request: ru.rt.video.app.networkdata.data.PinCodeRequest): Single<ServerResponse>
    @GET("age_levels") fun getAgeLevels(): Single<ru.rt.video.app.networkdata.data.AgeLevelList>
    @POST("profiles/{id}/pin") fun changePinCode(@Path("id") profileId: Int, @Body request: ru.rt.video.app.networkdata.data.PinCodeRequest): Single<ServerResponse>
    @POST("favorites/{type}/{id}") fun addToFavorites(@Path("type") contentType: String, @Path("id") contentId: Int): Single<ServerResponse>
    @DELETE("favorites/{type}/{id}") fun removeFromFavorites(@Path("type") contentType: String, @Path("id") contentId: Int): Single<ServerResponse>
    @POST("reminders") fun addToReminders(@Body contentData: ru.rt.video.app.networkdata.data.ContentData): Single<ru.rt.video.app.networkdata.data.ContentData>
    @DELETE("reminders/{type}/{id}") fun removeFromReminders(@Path("type") contentType: String, @Path("id") contentId: Int): Single<ServerResponse>
    @GET("channels") fun getChannels(): Single<List<ru.rt.video.app.networkdata.data.Channel>>
    @GET("channels/{id}/epgs") fun getChannelEpgs(@Path("id") channelId: Int): Single<List<ru.rt.video.app.networkdata.data.Epg>>
    @GET("epg_genres") fun getEpgGenres(): Single<List<ru.rt.video.app.networkdata.data.EpgGenre>>
    @GET("media_items") fun getMediaItems(@retrofit2.http.Query("category_id") categoryId: Int?, @retrofit2.http.Query("collection_id") collectionId: Int?, @retrofit2.http.Query("genre_id") genreId: Int?, @retrofit2.http.Query("filter_id") filterId: Int?): Single<List<ru.rt.video.app.networkdata.data.MediaItem>>
    @GET("menu") fun getMenu(): Single<ru.rt.video.app.networkdata.data.RawMenuResponse>
    @GET("devices") fun getDevices(): Single<List<ru.rt.video.app.networkdata.data.Device>>
    @GET("service_tabs") fun getServiceTabs(): Single<List<ru.rt.video.app.networkdata.data.ServiceTabWithMediaView>>
    @POST("purchases/{id}") fun buy(@Path("id") purchaseOptionId: Int): Single<ServerResponse>
    @GET("media_views/{id}") fun getMediaView(@Path("id") mediaViewId: Int): Single<ru.rt.video.app.networkdata.data.mediaview.MediaView>
    @GET("media_positions") fun getMediaPositions(): Single<List<ru.rt.video.app.networkdata.data.MediaPosition>>
}
