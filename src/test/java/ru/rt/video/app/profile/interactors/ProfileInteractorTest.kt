/*
 * Runs the profile interactor, as built by AppModule, against a local BackendServer holding two
 * profiles (the second is current) and account settings with an email. Each test calls interactor
 * methods through blockingGet. It then edits the server JSON to tell whether the next answer comes
 * from the shared CacheManager or from the server.
 */
package ru.rt.video.app.profile.interactors

import backend.BackendServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tordaria.zabava.dagger.AppModule
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.utils.CorePreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.rt.video.app.analytic.AnalyticManager
import ru.rt.video.app.exception.ApiException
import ru.rt.video.app.networkdata.data.DiscoverServicesResponse
import ru.rt.video.app.profile.api.interactors.IProfileInteractor
import ru.rt.video.app.utils.CacheManager

@RunWith(RobolectricTestRunner::class)
class ProfileInteractorTest {

    private val server = BackendServer()
    /**
     * Shared with the interactor, so tests can clear its cache directly.
     */
    private val cacheManager = CacheManager()
    private lateinit var preferences: CorePreferences
    private lateinit var interactor: IProfileInteractor

    /**
     * Profile 1 is the master, and every profile gets age limit 3.
     */
    private fun profileJson(id: Int, name: String, eroticAllowed: Boolean) = JsonObject().apply {
        addProperty("id", id)
        addProperty("name", name)
        addProperty("isMaster", id == 1)
        addProperty("isEroticAllowed", eroticAllowed)
        addProperty("defaultAgeLimitId", 3)
    }

    @Before
    fun setUp() {
        server.start()
        server.profiles.add(profileJson(1, "Мама", true))
        server.profiles.add(profileJson(2, "Дети", false))
        server.currentProfileId = 2
        server.accountSettings!!.addProperty("email", "a@b.ru")
        preferences = CorePreferences.initialize(RuntimeEnvironment.getApplication())
        preferences.discoverServicesPreference.set(DiscoverServicesResponse(server.url, "", ""))
        // Uses the real module wiring, with the API pointed at the server.
        val module = AppModule(RuntimeEnvironment.getApplication(), preferences)
        val api = module.provideRemoteApi(Gson())
        interactor = module.provideProfileInteractor(api, cacheManager, module.provideRemindersInteractor(api),
            AnalyticManager(), module.provideAgeLimitsInteractor())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun profilesStoreCurrentProfileAndItsEroticFlagAndCacheIt() {
        val response = interactor.getProfiles().blockingGet()

        assertEquals(2, response.items.size)
        // Fetching profiles stores the current id 2 and copies that profile's erotic flag, false,
        // into both the preference and MainActivity.
        assertEquals(2, preferences.currentProfileId)
        assertFalse(CorePreferences.eroticAllowed.get())
        assertFalse(MainActivity.eroticAllowed)
        // answered from the cache while it holds the profile, from the server once it is cleared
        server.profile(2).addProperty("name", "Школьники")
        assertEquals("Дети", interactor.getCurrentProfile().blockingGet().orNull()!!.name)
        cacheManager.clear()
        assertEquals("Школьники", interactor.getCurrentProfile().blockingGet().orNull()!!.name)
    }

    @Test
    fun patchGoesToServerClearsCacheAndUpdatesCallersProfile() {
        val profile = interactor.getCurrentProfile().blockingGet().orNull()!!
        val patch = profile.patch.apply { setEroticAllowed(true); setDefaultAgeLimitId(5) }

        // Patching sends both fields to the server and also applies them to the profile object
        // that was passed in.
        interactor.patchProfile(profile, patch).blockingGet()

        assertTrue(server.profile(2)["isEroticAllowed"].asBoolean)
        assertEquals(5, server.profile(2)["defaultAgeLimitId"].asInt)
        assertTrue(profile.isEroticAllowed)
        assertEquals(5, profile.defaultAgeLimitId)
        // the cache was cleared: the next read comes from the server again
        server.profile(2).addProperty("name", "Подростки")
        assertEquals("Подростки", interactor.getCurrentProfile().blockingGet().orNull()!!.name)
    }

    @Test
    fun accountDataPairsProfileAndSettingsAndFailsWhenEitherFails() {
        // Destructures the result into the current profile and the account settings.
        val (profile, settings) = interactor.getAccountData().blockingGet()
        assertEquals(2, profile.orNull()!!.id)
        assertEquals("a@b.ru", settings.email)

        // Without account settings the server answers 404, and the combined call fails with an
        // ApiException carrying that code.
        server.accountSettings = null
        val error = interactor.getAccountData().test().apply { await() }.errors().single()
        assertTrue(error is ApiException)
        assertEquals(404, (error as ApiException).errorResponse.errorCode)
    }
}
