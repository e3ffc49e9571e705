/*
 * Activity storage: a remote fetch by user, plus local reads, saves, deletes by record or by
 * activity id, and remark updates.
 */
package com.meldelor.habitstreak.feature.domain.repository

import com.meldelor.habitstreak.feature.domain.model.Activity

interface ActivityRepository {
    suspend fun getAllApi(userId: String): List<Activity>
    suspend fun save(activityList: List<Activity>)
    suspend fun getAll(): List<Activity>
    suspend fun delete(recordId: Long)
    suspend fun deleteAll(activityId: String)
    suspend fun updateRemark(recordId: Long, remark: String)
}
