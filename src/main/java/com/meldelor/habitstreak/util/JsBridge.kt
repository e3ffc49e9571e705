package com.meldelor.habitstreak.util

import android.util.Log
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.meldelor.habitstreak.core.persistence.preference.PreferenceRepository
import com.meldelor.habitstreak.feature.domain.model.Activity
import com.meldelor.habitstreak.feature.domain.repository.ActivityRepository
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class JsBridge : KoinComponent {
    private val activityRepository: ActivityRepository by inject()
    private val preferenceRepository: PreferenceRepository by inject()
    /**
     * Fetch activities as JSON.
     * Local database data is returned when present.
     * Otherwise the API is queried only if no user ID had been saved yet;
     * if one was already saved, an empty list is returned.
     */
    @JavascriptInterface
    fun getActivities(userId: String): String {
        // Get the last saved user ID from preferences
        val lastLoggedInUser = runBlocking { preferenceRepository.getString("user_id") }

        // Store the user ID if none has been saved yet
        runBlocking {
            // Only the first non-empty user ID is stored; a later call with another userId keeps
            // the saved one.
            if (lastLoggedInUser.isNullOrEmpty()) {
                preferenceRepository.putString("user_id", userId)
            }
        }

        // Fetch local activities from database
        val localActivities = runBlocking { activityRepository.getAll() }

        // lastLoggedInUser is the value read before the save above, so the first call with an
        // empty database takes the API branch.
        return when {
            localActivities.isNotEmpty() -> Gson().toJson(localActivities)
            lastLoggedInUser.isNullOrEmpty() -> {
                // No local data and no saved user, fetch from API
                val activities = runBlocking { activityRepository.getAllApi(userId) }
                Gson().toJson(activities)
            }
            else -> {
                // A user ID was already saved but the database is empty, so no API call is made.
                Gson().toJson(emptyList<Activity>())
            }
        }
    }

    /**
     * Save a new activity with a freshly generated timestamp.
     */
    @JavascriptInterface
    fun saveActivity(jsonString: String) {
        try {
            val activity = Gson().fromJson(jsonString, Activity::class.java)
            // Any timestamp sent from JavaScript is overwritten.
            activity.timestamp = generateTimestamp()
            runBlocking {
                activityRepository.save(listOf(activity))
            }
        } catch (e: Exception) {
            Log.e("JsBridge", "Error: ${e.message}")
        }
    }

    /**
     * Delete a specific activity record by ID.
     */
    @JavascriptInterface
    fun deleteActivity(record_id: String) {
        try {
            runBlocking {
                // A non-numeric record_id throws NumberFormatException, which is only logged;
                // JavaScript gets no error back.
                activityRepository.delete(record_id.toLong())
            }
        } catch (e: Exception) {
            Log.e("JsBridge", "Error: ${e.message}")
        }
    }

    /**
     * Delete all activities by activity_id.
     */
    @JavascriptInterface
    fun deleteAllActivity(activity_id: String) {
        try {
            runBlocking {
                activityRepository.deleteAll(activity_id)
            }
        } catch (e: Exception) {
            Log.e("JsBridge", "Error: ${e.message}")
        }
    }

    /**
     * Update the remark for a specific activity record.
     */
    @JavascriptInterface
    fun updateRemark(record_id: String, remark: String) {
        try {
            runBlocking {
                activityRepository.updateRemark(record_id.toLong(), remark)
            }
        } catch (e: Exception) {
            Log.e("JsBridge", "Error: ${e.message}")
        }
    }
}
