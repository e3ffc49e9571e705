/*
 * Keeps a local activity store filled from a remote API, and serves reads, deletes and remark
 * edits from that store. getAllApi fetches a user's activities, writes them through save, then
 * answers with getAll. Callers therefore always receive what the local table holds rather than the
 * raw network list. Every DAO call runs on the io dispatcher from coroutineDispatchers.
 */
package com.meldelor.habitstreak.feature.data.repository

import com.meldelor.habitstreak.core.network.coroutineDispatchers
import com.meldelor.habitstreak.feature.data.local.dao.ActivityDao
import com.meldelor.habitstreak.feature.data.local.entity.toActivity
import com.meldelor.habitstreak.feature.data.remote.api.ActivityApi
import com.meldelor.habitstreak.feature.data.remote.dto.toActivity
import com.meldelor.habitstreak.feature.domain.model.Activity
import com.meldelor.habitstreak.feature.domain.model.toActivityEntity
import com.meldelor.habitstreak.feature.domain.repository.ActivityRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class ActivityRepositoryImpl(
    private val api: ActivityApi,
    private val activityDao: ActivityDao
) : ActivityRepository, KoinComponent {

    override suspend fun getAllApi(userId: String): List<Activity> {
        try {
            // A null response counts as an empty list rather than a failure.
            val activities = api.getActivities(userId)?.map { it.toActivity() } ?: emptyList()
            save(activities)
            return getAll()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the catch-all below does not swallow it and carry on as
            // if the fetch had only failed.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when fetching or saving fails; callers then get the rows already stored.
        return getAll()
    }

    override suspend fun save(activityList: List<Activity>) {
        withContext(coroutineDispatchers.io) {
            // The entities are spread as varargs, so one insertAll call writes the whole list.
            activityDao.insertAll(*activityList.map { it.toActivityEntity() }.toTypedArray())
        }
    }

    override suspend fun getAll(): List<Activity> {
        return withContext(coroutineDispatchers.io) {
            return@withContext activityDao.getAll().map { it.toActivity() }
        }
    }

    override suspend fun delete(recordId: Long) {
        return withContext(coroutineDispatchers.io) {
            return@withContext activityDao.deleteById(recordId)
        }
    }

    /**
     * Takes the string activity id, unlike delete, which takes a numeric record id.
     */
    override suspend fun deleteAll(activityId: String) {
        return withContext(coroutineDispatchers.io) {
            return@withContext activityDao.deleteAllById(activityId)
        }
    }

    override suspend fun updateRemark(recordId: Long, remark: String) {
        return withContext(coroutineDispatchers.io) {
            return@withContext activityDao.updateRemarkById(recordId, remark)
        }
    }

}
