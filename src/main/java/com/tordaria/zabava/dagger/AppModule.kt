/*
 * Binds the app-wide services. These are the context and preferences passed in from TvApp, a
 * shared Gson, schedulers and resource lookups, one Retrofit-backed IRemoteApi, and the
 * interactors and helpers built on it. Most providers are @Singleton, so each of those objects is
 * made once per component and shared. The unscoped providers return the context and preferences
 * held by the module or pass an injected ConfigProvider through.
 */
package com.tordaria.zabava.dagger

import android.content.Context
import com.google.gson.Gson
import com.tordaria.zabava.utils.AuthorizationManager
import com.tordaria.zabava.utils.CorePreferences
import com.tordaria.zabava.utils.ErrorMessageResolver
import com.tordaria.zabava.utils.ResourceResolver
import com.tordaria.zabava.utils.Router
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.rt.video.app.analytic.AnalyticManager
import ru.rt.video.app.api.ApiErrorInterceptor
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.domain.api.mediaitem.IMediaItemInteractor
import ru.rt.video.app.domain.api.tv.ITvInteractor
import ru.rt.video.app.domain.interactors.MediaItemInteractor
import ru.rt.video.app.domain.interactors.TvInteractor
import ru.rt.video.app.pincode.PinCodeHelper
import ru.rt.video.app.pincode.api.utils.IPinCodeHelper
import ru.rt.video.app.profile.api.interactors.IAgeLimitsInteractor
import ru.rt.video.app.profile.api.interactors.IProfileInteractor
import ru.rt.video.app.profile.api.interactors.service.IServiceInteractor
import ru.rt.video.app.profile.interactors.AgeLimitsInteractor
import ru.rt.video.app.profile.interactors.ProfileInteractor
import ru.rt.video.app.profile.interactors.service.ServiceInteractor
import ru.rt.video.app.reminders.RemindersInteractor
import ru.rt.video.app.reminders.api.IRemindersInteractor
import ru.rt.video.app.utils.CacheManager
import ru.rt.video.app.utils.ConfigProvider
import ru.rt.video.app.utils.IConfigProvider
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulers
import ru.rt.video.app.utils.rx.RxSchedulersAbs

/**
 * The module holds the two objects Dagger cannot build by itself, and TvApp supplies them when it
 * builds the component.
 */
@Module
class AppModule(private val context: Context, private val corePreferences: CorePreferences) {

    @Provides
    fun provideContext(): Context = context

    @Provides
    fun provideCorePreferences(): CorePreferences = corePreferences

    /**
     * The Retrofit converter and ApiErrorInterceptor both use this one Gson, since
     * provideRemoteApi receives it as a parameter.
     */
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
        // The same value is used for both the connect and the read timeout; for example, 30 gives
        // 30 seconds each. It is read once when the singleton is made, so a later change to the
        // preference does not reach this client.
        val timeout = corePreferences.requestTimeoutInSeconds.get().toLong()
        // ApiErrorInterceptor is added as an application interceptor, so it sees every call made
        // through this client.
        val client = OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .addInterceptor(ApiErrorInterceptor(gson, corePreferences))
            .build()
        // Retrofit rejects a base URL whose path does not end in a slash, so build throws if
        // apiUrl lacks one. The RxJava2 adapter lets IRemoteApi methods return Rx types.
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

    @Provides
    fun provideConfigProvider(configProvider: ConfigProvider): IConfigProvider = configProvider

    @Provides
    @Singleton
    fun provideMediaItemInteractor(remoteApi: IRemoteApi): IMediaItemInteractor = MediaItemInteractor(remoteApi)

    @Provides
    @Singleton
    fun provideServiceInteractor(remoteApi: IRemoteApi): IServiceInteractor = ServiceInteractor(remoteApi)

    @Provides
    @Singleton
    fun provideTvInteractor(remoteApi: IRemoteApi): ITvInteractor = TvInteractor(remoteApi)

    /**
     * Dagger resolves IProfileInteractor through provideProfileInteractor below, because the order
     * of providers in a module does not matter.
     */
    @Provides
    @Singleton
    fun providePinCodeHelper(
        router: Router,
        remoteApi: IRemoteApi,
        profileInteractor: IProfileInteractor,
        rxSchedulers: RxSchedulersAbs
    ): IPinCodeHelper =
        PinCodeHelper(router, remoteApi, profileInteractor, rxSchedulers)

    /**
     * CorePreferences is taken from the module's field and is not passed as a parameter like the
     * other dependencies.
     */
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

    /**
     * The return type is inferred as AuthorizationManager, so callers inject the concrete class.
     * It gets the same singleton interactors and IRemoteApi that the rest of the app gets.
     */
    @Provides
    @Singleton
    fun provideAuthorizationManager(
        mediaItemInteractor: IMediaItemInteractor,
        tvInteractor: ITvInteractor,
        rxSchedulers: RxSchedulersAbs,
        resourceResolver: IResourceResolver,
        profileInteractor: IProfileInteractor,
        errorMessageResolver: ErrorMessageResolver,
        remoteApi: IRemoteApi
    ) = AuthorizationManager(
        mediaItemInteractor, tvInteractor, rxSchedulers, resourceResolver, profileInteractor, errorMessageResolver, remoteApi
    )
}
