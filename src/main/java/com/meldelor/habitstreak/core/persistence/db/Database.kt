/*
 * A Room database with only ActivityEntity rows, at schema version 1 with schema export off, read
 * and written through activityDao.
 */
package com.meldelor.habitstreak.core.persistence.db

import androidx.room.RoomDatabase
import com.meldelor.habitstreak.feature.data.local.dao.ActivityDao
import com.meldelor.habitstreak.feature.data.local.entity.ActivityEntity

@androidx.room.Database(entities = [ActivityEntity::class], version = 1, exportSchema = false)
abstract class Database : RoomDatabase() {
    abstract fun activityDao(): ActivityDao
}
