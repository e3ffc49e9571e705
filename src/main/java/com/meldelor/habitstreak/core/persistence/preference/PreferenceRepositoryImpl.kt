/*
 * Backs PreferenceRepository with private SharedPreferences.
 */
package com.meldelor.habitstreak.core.persistence.preference

import android.content.Context

/**
 * Keeps the values in the app's SharedPreferences file "preferences".
 */
class PreferenceRepositoryImpl(context: Context) : PreferenceRepository {
    private val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    /**
     * A key that was never written returns the null default given here.
     */
    override suspend fun getString(key: String): String? = preferences.getString(key, null)

    override suspend fun putString(key: String, value: String) {
        // apply writes to disk in the background and returns at once, but a getString made right
        // after still sees the new value.
        preferences.edit().putString(key, value).apply()
    }
}
