/*
 * Room DAO for the activities table that reads every row, inserts or replaces rows, and deletes or
 * edits rows by key. Its calls are plain blocking functions, not suspend functions.
 */
package com.meldelor.habitstreak.feature.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.meldelor.habitstreak.feature.data.local.entity.ActivityEntity

@Dao
interface ActivityDao {
    @Query("SELECT * FROM activities")
    fun getAll(): List<ActivityEntity>

    /**
     * With REPLACE, a row whose record_id already exists is overwritten. A null record_id lets
     * Room generate a new key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg activityEntities: ActivityEntity)

    @Delete
    fun delete(activityEntity: ActivityEntity)

    @Query("DELETE FROM activities")
    fun clearAll()

    /**
     * Deletes every row that shares one activity_id, so several records can go at once. deleteById
     * removes a single record.
     */
    @Query("DELETE FROM activities WHERE activity_id == :activity_id")
    fun deleteAllById(activity_id: String?)

    @Query("DELETE FROM activities WHERE record_id == :record_id")
    fun deleteById(record_id: Long)

    @Query("UPDATE ACTIVITIES SET remark = :remark WHERE record_id == :record_id")
    fun updateRemarkById(record_id: Long, remark: String?)
}
