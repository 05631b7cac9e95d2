package com.tordaria.zabava

import android.app.Application
import com.tordaria.zabava.dagger.AppComponent
import com.tordaria.zabava.dagger.AppModule
import com.tordaria.zabava.dagger.DaggerAppComponent
import com.tordaria.zabava.utils.CorePreferences

class TvApp : Application() {

    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        appComponent = DaggerAppComponent.builder()
            .appModule(AppModule(this, CorePreferences.initialize(this)))
            .build()
    }
}
