/*
 * Declares a Koin module that wires the activity feature's singletons: an API over an HttpClient,
 * a repository that combines that API with a DAO, and a preference store built from a Context.
 */
package com.meldelor.habitstreak.feature.di

import android.content.Context
import com.meldelor.habitstreak.core.persistence.preference.PreferenceRepository
import com.meldelor.habitstreak.core.persistence.preference.PreferenceRepositoryImpl
import com.meldelor.habitstreak.feature.data.local.dao.ActivityDao
import com.meldelor.habitstreak.feature.data.remote.api.ActivityApi
import com.meldelor.habitstreak.feature.data.repository.ActivityRepositoryImpl
import com.meldelor.habitstreak.feature.domain.repository.ActivityRepository
import io.ktor.client.HttpClient
import org.koin.dsl.module

val activityModule = module {
    single { ActivityApi(get<HttpClient>()) }
    // Bound to the ActivityRepository interface, so injection sites must request that type; the
    // ActivityDao it needs is not defined in this module.
    single<ActivityRepository> { ActivityRepositoryImpl(get<ActivityApi>(), get<ActivityDao>()) }

    single<PreferenceRepository> { PreferenceRepositoryImpl(get<Context>()) }
}
