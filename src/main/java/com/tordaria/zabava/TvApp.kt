/*
 * Sets up the app when its process starts: it opens the core preferences, gives the device an id
 * if it has none, and builds the app-wide Dagger component from them.
 */
package com.tordaria.zabava

import android.app.Application
import com.tordaria.zabava.dagger.AppComponent
import com.tordaria.zabava.dagger.AppModule
import com.tordaria.zabava.dagger.DaggerAppComponent
import com.tordaria.zabava.utils.CorePreferences
import java.util.UUID

class TvApp : Application() {

    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        // The preferences come first because both the device id check and AppModule need them.
        val corePreferences = CorePreferences.initialize(this)
        // The device gets its id once, on the first start.
        if (corePreferences.deviceUid.get() == null) corePreferences.deviceUid.set(UUID.randomUUID().toString())
        // appComponent is lateinit, so reading it before this line has run throws.
        appComponent = DaggerAppComponent.builder()
            .appModule(AppModule(this, corePreferences))
            .build()
    }
}
