/*
 * Registers a Room database named "activity_db" and its ActivityDao as lazily created Koin
 * singletons. Calling databaseModule builds a new module each time.
 */
package com.meldelor.habitstreak.core.di

import androidx.room.Room
import com.meldelor.habitstreak.core.persistence.db.Database
import com.meldelor.habitstreak.feature.data.local.dao.ActivityDao
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val databaseModule = {
    module(createdAtStart = false) {
        single {
            Room.databaseBuilder(
                androidApplication(),
                Database::class.java, "activity_db"
            ).build()
        }
        // The DAO comes from the Database singleton above, so both must live in the same Koin
        // graph.
        single<ActivityDao> { get<Database>().activityDao() }
    }
}
