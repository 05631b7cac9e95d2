package com.tordaria.zabava.dagger

import android.content.Context
import com.google.gson.Gson
import com.tordaria.zabava.utils.CorePreferences
import com.tordaria.zabava.utils.ErrorMessageResolver
import com.tordaria.zabava.utils.ResourceResolver
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.rt.video.app.api.ApiErrorInterceptor
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.profile.api.interactors.IProfileInteractor
import ru.rt.video.app.analytic.AnalyticManager
import ru.rt.video.app.profile.api.interactors.IAgeLimitsInteractor
import ru.rt.video.app.profile.interactors.AgeLimitsInteractor
import ru.rt.video.app.profile.interactors.ProfileInteractor
import ru.rt.video.app.reminders.RemindersInteractor
import ru.rt.video.app.reminders.api.IRemindersInteractor
import ru.rt.video.app.utils.CacheManager
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulers
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@Module
class AppModule(private val context: Context, private val corePreferences: CorePreferences) {

    @Provides
    fun provideContext(): Context = context

    @Provides
    fun provideCorePreferences(): CorePreferences = corePreferences

    @Provides
    @Singleton
    fun provideGson() = Gson()

    @Provides
    @Singleton
    fun provideRxSchedulers(): RxSchedulersAbs = RxSchedulers()

    @Provides
    @Singleton
    fun provideResourceResolver(): IResourceResolver = ResourceResolver(context)

    @Provides
    @Singleton
    fun provideErrorMessageResolver(resourceResolver: IResourceResolver) = ErrorMessageResolver(resourceResolver)

    @Provides
    @Singleton
    fun provideCacheManager() = CacheManager()

    /** The server's address and the session come from the preferences, read when first needed. */
    @Provides
    @Singleton
    fun provideRemoteApi(gson: Gson): IRemoteApi {
        val timeout = corePreferences.requestTimeoutInSeconds.get().toLong()
        val client = OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .addInterceptor(ApiErrorInterceptor(gson, corePreferences))
            .build()
        return Retrofit.Builder()
            .baseUrl(corePreferences.getDiscoverServices().apiUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(IRemoteApi::class.java)
    }

    @Provides
    @Singleton
    fun provideRemindersInteractor(remoteApi: IRemoteApi): IRemindersInteractor = RemindersInteractor(remoteApi)

    @Provides
    @Singleton
    fun provideAgeLimitsInteractor(): IAgeLimitsInteractor = AgeLimitsInteractor()

    @Provides fun provideConfigProvider(configProvider: ru.rt.video.app.utils.ConfigProvider): ru.rt.video.app.utils.IConfigProvider = configProvider

    @Provides
    @Singleton
    fun provideMediaItemInteractor(remoteApi: IRemoteApi): ru.rt.video.app.domain.api.mediaitem.IMediaItemInteractor = ru.rt.video.app.domain.interactors.MediaItemInteractor(remoteApi)

    @Provides
    @Singleton
    fun provideTvInteractor(remoteApi: IRemoteApi): ru.rt.video.app.domain.api.tv.ITvInteractor = ru.rt.video.app.domain.interactors.TvInteractor(remoteApi)

    @Provides
    @Singleton
    fun providePinCodeHelper(router: com.tordaria.zabava.utils.Router, remoteApi: IRemoteApi, profileInteractor: IProfileInteractor, rxSchedulers: RxSchedulersAbs): ru.rt.video.app.pincode.api.utils.IPinCodeHelper =
        ru.rt.video.app.pincode.PinCodeHelper(router, remoteApi, profileInteractor, rxSchedulers)

    @Provides
    @Singleton
    fun provideProfileInteractor(
        remoteApi: IRemoteApi,
        cacheManager: CacheManager,
        remindersInteractor: IRemindersInteractor,
        analyticManager: AnalyticManager,
        ageLimitsInteractor: IAgeLimitsInteractor
    ): IProfileInteractor =
        ProfileInteractor(remoteApi, cacheManager, corePreferences, remindersInteractor, analyticManager, ageLimitsInteractor)

    @Provides
    @Singleton
    fun provideAuthorizationManager(
        mediaItemInteractor: ru.rt.video.app.domain.api.mediaitem.IMediaItemInteractor,
        tvInteractor: ru.rt.video.app.domain.api.tv.ITvInteractor,
        rxSchedulers: RxSchedulersAbs,
        resourceResolver: IResourceResolver,
        profileInteractor: IProfileInteractor,
        errorMessageResolver: ErrorMessageResolver,
        remoteApi: IRemoteApi
    ) = com.tordaria.zabava.utils.AuthorizationManager(mediaItemInteractor, tvInteractor, rxSchedulers, resourceResolver, profileInteractor, errorMessageResolver, remoteApi)
}
