/*
 * A suspending store of strings, read and written by key.
 */
package com.meldelor.habitstreak.core.persistence.preference

interface PreferenceRepository {
    suspend fun getString(key: String): String?
    suspend fun putString(key: String, value: String)
}
