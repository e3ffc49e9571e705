/*
 * Starts Koin when the process creates the application, before any activity runs. Koin gets the
 * application context and the network, database and activity modules.
 */
package com.meldelor.habitstreak

import android.app.Application
import com.meldelor.habitstreak.core.di.databaseModule
import com.meldelor.habitstreak.core.di.networkModule
import com.meldelor.habitstreak.feature.di.activityModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        startKoin {
            androidContext(this@MainApplication)
            modules(networkModule(), databaseModule(), activityModule)
        }
    }
}
